/*
 * Fills a ViewHolderGroup's title text view and arrow image view from a group row by id, failing
 * with the field's name if either view is missing or of another type.
 */
package com.garberia.tivi.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garberia.tivi.tivionline990.R;

public class AdapterSelectFavorite$ViewHolderGroup$$ViewBinder<T extends AdapterSelectFavorite.ViewHolderGroup> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.activity_select_favorite_group_row_tv, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.activity_select_favorite_group_row_tv, "field 'tvTitle'");
    view = (View) finder.findRequiredView(source, R.id.activity_select_favorite_group_row_iv, "field 'iv'");
    target.iv = (ImageView) finder.castView(view, R.id.activity_select_favorite_group_row_iv, "field 'iv'");
  }

  /**
   * Nulls both fields, so the holder holds no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.iv = null;
  }
}
