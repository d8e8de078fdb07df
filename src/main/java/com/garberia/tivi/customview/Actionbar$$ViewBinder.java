/*
 * Attaches the action bar layout's five views to Actionbar's fields, and nulls them on unbind.
 * Each view is found by id, where a missing id throws with the quoted field text. It is then cast
 * to the field's type, so etSearch must be an AutoCompleteTextView in the layout.
 */
package com.garberia.tivi.customview;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garberia.tivi.tivionline990.R;

public class Actionbar$$ViewBinder<T extends Actionbar> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.homescreen_actionbar_rlMenu, "field 'rlMenu'");
    target.rlMenu = finder.castView(view, R.id.homescreen_actionbar_rlMenu, "field 'rlMenu'");
    // The field rlFavorite takes the view whose id is homescreen_actionbar_rlSelectFavorite; the
    // field and id names differ.
    view = finder.findRequiredView(source, R.id.homescreen_actionbar_rlSelectFavorite, "field 'rlFavorite'");
    target.rlFavorite = finder.castView(view, R.id.homescreen_actionbar_rlSelectFavorite, "field 'rlFavorite'");
    view = finder.findRequiredView(source, R.id.homescreen_actionbar_rlSearch, "field 'rlSearch'");
    target.rlSearch = finder.castView(view, R.id.homescreen_actionbar_rlSearch, "field 'rlSearch'");
    view = finder.findRequiredView(source, R.id.homescreen_actionbar_etSearch, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.homescreen_actionbar_etSearch, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.homescreen_actionbar_tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.homescreen_actionbar_tvTitle, "field 'tvTitle'");
  }

  @Override public void unbind(T target) {
    target.rlMenu = null;
    target.rlFavorite = null;
    target.rlSearch = null;
    target.etSearch = null;
    target.tvTitle = null;
  }
}
