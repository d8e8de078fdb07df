/*
 * Binds the six views of one video row to the fields of an AdapterFragmentVideo.ViewHolder and
 * clears them again. bind finds each id in the source view and casts it to the declared type of
 * its field. unbind drops all six references, so the holder no longer keeps the row's views.
 */
package com.garberia.tivi.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garberia.tivi.tivionline990.R;

public class AdapterFragmentVideo$ViewHolder$$ViewBinder<T extends AdapterFragmentVideo.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a missing id fails the whole bind, and the quoted field name
    // goes into that error message.
    view = finder.findRequiredView(source, R.id.homescreen_fragment_video_item_iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.homescreen_fragment_video_item_iv, "field 'iv'");
    view = finder.findRequiredView(source, R.id.homescreen_fragment_video_item_tvTime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.homescreen_fragment_video_item_tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.homescreen_fragment_video_item_tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.homescreen_fragment_video_item_tvTitle, "field 'tvTitle'");
    // The count id fills the field named tvView, so here the holder's field name and the layout id
    // differ.
    view = finder.findRequiredView(source, R.id.homescreen_fragment_video_item_tvCount, "field 'tvView'");
    target.tvView = finder.castView(view, R.id.homescreen_fragment_video_item_tvCount, "field 'tvView'");
    view = finder.findRequiredView(source, R.id.homescreen_fragment_video_item_llAdview, "field 'llAdview'");
    target.llAdview = finder.castView(view, R.id.homescreen_fragment_video_item_llAdview, "field 'llAdview'");
    view = finder.findRequiredView(source, R.id.homescreen_fragment_video_item_rl, "field 'rl'");
    target.rl = finder.castView(view, R.id.homescreen_fragment_video_item_rl, "field 'rl'");
  }

  @Override public void unbind(T target) {
    target.iv = null;
    target.tvTime = null;
    target.tvTitle = null;
    target.tvView = null;
    target.llAdview = null;
    target.rl = null;
  }
}
