/*
 * Looks up each of the seven views of a YouTube home row by id and stores it in the matching field
 * of AdapterYoutubeHome.ViewHolder, then clears those fields again on unbind. ButterKnife.bind,
 * called from the holder's constructor, hands the row view to bind as source. Every lookup goes
 * through the library's Finder, which finds the view under source and casts it to the field's
 * type.
 */
package com.garberia.tivi.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garberia.tivi.tivionline990.R;

public class AdapterYoutubeHome$ViewHolder$$ViewBinder<T extends com.garberia.tivi.adapter.AdapterYoutubeHome.ViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each id is required. findRequiredView fails with the quoted field text when the row layout
   * lacks that id, and castView fails when the view is not of the field's type. Renaming an id or
   * changing a view class in the layout must be matched here.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.homescreen_fragment_youtube_home_row_iv, "field 'iv'");
    target.iv = (ImageView) finder.castView(view, R.id.homescreen_fragment_youtube_home_row_iv, "field 'iv'");
    view = finder.findRequiredView(source, R.id.homescreen_fragment_youtube_home_row_tvTitle, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.homescreen_fragment_youtube_home_row_tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.homescreen_fragment_youtube_home_row_tvCount, "field 'tvCount'");
    target.tvCount = (TextView) finder.castView(view, R.id.homescreen_fragment_youtube_home_row_tvCount, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.homescreen_fragment_youtube_home_row_tvTime, "field 'tvTime'");
    target.tvTime = (TextView) finder.castView(view, R.id.homescreen_fragment_youtube_home_row_tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.homescreen_fragment_youtube_home_row_rlMenu, "field 'rlMenu'");
    target.rlMenu = (RelativeLayout) finder.castView(view, R.id.homescreen_fragment_youtube_home_row_rlMenu, "field 'rlMenu'");
    view = finder.findRequiredView(source, R.id.homescreen_fragment_youtube_home_row_llAdview, "field 'llAdview'");
    target.llAdview = (LinearLayout) finder.castView(view, R.id.homescreen_fragment_youtube_home_row_llAdview, "field 'llAdview'");
    view = finder.findRequiredView(source, R.id.homescreen_fragment_youtube_home_row_rl, "field 'rl'");
    target.rl = (RelativeLayout) finder.castView(view, R.id.homescreen_fragment_youtube_home_row_rl, "field 'rl'");
  }

  /**
   * Sets every field bound above back to null, so the holder no longer points at the views until
   * bind runs again.
   */
  @Override public void unbind(T target) {
    target.iv = null;
    target.tvTitle = null;
    target.tvCount = null;
    target.tvTime = null;
    target.rlMenu = null;
    target.llAdview = null;
    target.rl = null;
  }
}
