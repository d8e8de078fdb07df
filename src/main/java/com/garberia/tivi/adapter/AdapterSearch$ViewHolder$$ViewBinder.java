/*
 * Attaches the icon, title and description views of a search result row to an
 * AdapterSearch.ViewHolder, and clears them again on unbind.
 */
package com.garberia.tivi.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garberia.tivi.tivionline990.R;

public class AdapterSearch$ViewHolder$$ViewBinder<T extends AdapterSearch.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id must exist in source: findRequiredView reports a missing id using the field
   * description, and castView casts the view to the type of the field it fills.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_search_row_iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.activity_search_row_iv, "field 'iv'");
    view = finder.findRequiredView(source, R.id.activity_search_row_tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.activity_search_row_tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.activity_search_row_tvDes, "field 'tvDes'");
    target.tvDes = finder.castView(view, R.id.activity_search_row_tvDes, "field 'tvDes'");
  }

  @Override public void unbind(T target) {
    target.iv = null;
    target.tvTitle = null;
    target.tvDes = null;
  }
}
