/*
 * Finds three views in the source by id, casts them and stores them in FragmentVideo's fields: the
 * list view in lv, the progress bar in pb and the text view in tvError. Each lookup is required,
 * so the layout must contain all three ids.
 */
package com.garberia.tivi.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garberia.tivi.tivionline990.R;

public class FragmentVideo$$ViewBinder<T extends FragmentVideo> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.homescreen_fragment_video_lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.homescreen_fragment_video_lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.homescreen_fragment_video_pb, "field 'pb'");
    target.pb = finder.castView(view, R.id.homescreen_fragment_video_pb, "field 'pb'");
    view = finder.findRequiredView(source, R.id.homescreen_fragment_video_tv, "field 'tvError'");
    target.tvError = finder.castView(view, R.id.homescreen_fragment_video_tv, "field 'tvError'");
  }

  /**
   * Clears all three fields so the fragment no longer holds the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.lv = null;
    target.pb = null;
    target.tvError = null;
  }
}
