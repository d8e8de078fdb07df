/*
 * Binds the four views of one AdapterFragmentVideoLienQuan row into its ViewHolder's fields and
 * sets them back to null on unbind.
 */
package com.garberia.tivi.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garberia.tivi.tivionline990.R;

public class AdapterFragmentVideoLienQuan$ViewHolder$$ViewBinder<T extends AdapterFragmentVideoLienQuan.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up as required in the source view and then cast to the declared type of its
   * field. The quoted name labels the error when a lookup fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.homescreen_fragment_video_lienquan_item_iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.homescreen_fragment_video_lienquan_item_iv, "field 'iv'");
    view = finder.findRequiredView(source, R.id.homescreen_fragment_video_lienquan_item_tvTime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.homescreen_fragment_video_lienquan_item_tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.homescreen_fragment_video_lienquan_item_tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.homescreen_fragment_video_lienquan_item_tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.homescreen_fragment_video_lienquan_item_tvCount, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.homescreen_fragment_video_lienquan_item_tvCount, "field 'tvCount'");
  }

  /**
   * Clears all four fields, so the holder must be bound again before its views are read.
   */
  @Override public void unbind(T target) {
    target.iv = null;
    target.tvTime = null;
    target.tvTitle = null;
    target.tvCount = null;
  }
}
