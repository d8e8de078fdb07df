/*
 * Fills a menu row holder's image view and text view by id from the row view, failing with an
 * error naming the field when either is missing or of the wrong type; unbind nulls both again.
 */
package com.garberia.tivi.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garberia.tivi.tivionline990.R;

public class AdapterSliderMenuLeftLiveTivi$ViewHolder$$ViewBinder<T extends AdapterSliderMenuLeftLiveTivi.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.slider_menu_left_videonoibat_row_iv, "field 'iv'");
    target.iv = (ImageView) finder.castView(view, R.id.slider_menu_left_videonoibat_row_iv, "field 'iv'");
    view = (View) finder.findRequiredView(source, R.id.slider_menu_left_videonoibat_row_tv, "field 'tv'");
    target.tv = (TextView) finder.castView(view, R.id.slider_menu_left_videonoibat_row_tv, "field 'tv'");
  }

  @Override public void unbind(T target) {
    target.iv = null;
    target.tv = null;
  }
}
