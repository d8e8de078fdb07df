/*
 * Attaches the five views of a related-video row to the matching fields of an
 * AdapterYoutubeRelate.ViewHolder, and detaches them again. bind looks up each id in the source,
 * where ButterKnife's findRequiredView throws with the quoted field text if the id is absent, then
 * castView converts the view to the field's declared type.
 */
package com.garberia.tivi.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garberia.tivi.tivionline990.R;

public class AdapterYoutubeRelate$ViewHolder$$ViewBinder<T extends AdapterYoutubeRelate.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is paired with a cast to the field's type, so a layout whose view has a
    // different class fails here rather than at first use.
    view = finder.findRequiredView(source, R.id.homescreen_fragment_youtube_player_relate_row_iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.homescreen_fragment_youtube_player_relate_row_iv, "field 'iv'");
    view = finder.findRequiredView(source, R.id.homescreen_fragment_youtube_player_relate_row_tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.homescreen_fragment_youtube_player_relate_row_tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.homescreen_fragment_youtube_player_relate_row_tvCount, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.homescreen_fragment_youtube_player_relate_row_tvCount, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.homescreen_fragment_youtube_player_relate_row_tvTime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.homescreen_fragment_youtube_player_relate_row_tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.homescreen_fragment_youtube_player_relate_row_rlMenu, "field 'rlMenu'");
    target.rlMenu = finder.castView(view, R.id.homescreen_fragment_youtube_player_relate_row_rlMenu, "field 'rlMenu'");
  }

  /**
   * Nulling the same five fields drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.iv = null;
    target.tvTitle = null;
    target.tvCount = null;
    target.tvTime = null;
    target.rlMenu = null;
  }
}
