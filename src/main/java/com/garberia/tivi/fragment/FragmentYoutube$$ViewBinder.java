/*
 * Looks up the three views FragmentYoutube needs in the inflated layout, casts them and stores
 * them in the fragment's fields, then clears those fields again on unbind.
 */
package com.garberia.tivi.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garberia.tivi.tivionline990.R;

public class FragmentYoutube$$ViewBinder<T extends com.garberia.tivi.fragment.FragmentYoutube> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, so a layout missing any of
    // these views breaks binding instead of leaving a field null.
    view = finder.findRequiredView(source, R.id.homescreen_fragment_youtube_tvError, "field 'tvError'");
    target.tvError = finder.castView(view, R.id.homescreen_fragment_youtube_tvError, "field 'tvError'");
    view = finder.findRequiredView(source, R.id.homscreen_fragment_youtube_lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.homscreen_fragment_youtube_lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.homscreen_fragment_youtube_pb, "field 'pb'");
    target.pb = finder.castView(view, R.id.homscreen_fragment_youtube_pb, "field 'pb'");
  }

  /**
   * Nulling the fields afterwards keeps the fragment from holding views of a layout that is gone.
   */
  @Override
  public void unbind(T target) {
    target.tvError = null;
    target.lv = null;
    target.pb = null;
  }
}
