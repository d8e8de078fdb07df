/*
 * Fills a submenu row holder's icon, text and extra arrow image views by id from the row view; any
 * missing or wrongly typed view fails with an error naming its field. Unbinding nulls all three,
 * leaving the holder with no view references.
 */
package com.garberia.tivi.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garberia.tivi.tivionline990.R;

public class AdapterSliderMenuLeftLiveTiviIn$ViewHolder$$ViewBinder<T extends AdapterSliderMenuLeftLiveTiviIn.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.slider_menu_left_videonoibat_in_row_iv, "field 'iv'");
    target.iv = (ImageView) finder.castView(view, R.id.slider_menu_left_videonoibat_in_row_iv, "field 'iv'");
    view = (View) finder.findRequiredView(source, R.id.slider_menu_left_videonoibat_in_row_tv, "field 'tv'");
    target.tv = (TextView) finder.castView(view, R.id.slider_menu_left_videonoibat_in_row_tv, "field 'tv'");
    view = (View) finder.findRequiredView(source, R.id.slider_menu_left_videonoibat_in_row_muiten, "field 'ivMuiTen'");
    target.ivMuiTen = (ImageView) finder.castView(view, R.id.slider_menu_left_videonoibat_in_row_muiten, "field 'ivMuiTen'");
  }

  @Override public void unbind(T target) {
    target.iv = null;
    target.tv = null;
    target.ivMuiTen = null;
  }
}
