/*
 * Wires the ten view fields of a VideoView to views in its inflated layout and later clears them.
 * bind looks up each resource id inside source through the ButterKnife Finder, then castView
 * converts the found View to the type of the target field; the quoted field name labels the error
 * if a required view is missing or has the wrong type. unbind nulls the same ten fields, so it
 * belongs after bind and before the target is reused or dropped.
 */
package com.garberia.tivi.customview;

import android.view.View;

import butterknife.ButterKnife;

import com.garberia.tivi.tivionline990.R;

public class VideoView$$ViewBinder<T extends VideoView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls fills one field. findRequiredView fails instead of returning null when the
   * id is absent from source, so once bind returns, every field is set. The pairs can run in any
   * order, since no field depends on another.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.homescreen_videoview_dragg_textureview, "field 'videoview'");
    target.videoview = finder.castView(view, R.id.homescreen_videoview_dragg_textureview, "field 'videoview'");
    view = finder.findRequiredView(source, R.id.homescreen_videoview_dragg_rlcontroller_fullscreen_iv, "field 'ivFullscreen'");
    target.ivFullscreen = finder.castView(view, R.id.homescreen_videoview_dragg_rlcontroller_fullscreen_iv, "field 'ivFullscreen'");
    view = finder.findRequiredView(source, R.id.homescreen_videoview_dragg_rlcontroller_pause_iv, "field 'ivPause'");
    target.ivPause = finder.castView(view, R.id.homescreen_videoview_dragg_rlcontroller_pause_iv, "field 'ivPause'");
    view = finder.findRequiredView(source, R.id.homescreen_videoview_dragg_pb, "field 'pb'");
    target.pb = finder.castView(view, R.id.homescreen_videoview_dragg_pb, "field 'pb'");
    view = finder.findRequiredView(source, R.id.homescreen_videoview_dragg_rlController, "field 'rlController'");
    target.rlController = finder.castView(view, R.id.homescreen_videoview_dragg_rlController, "field 'rlController'");
    view = finder.findRequiredView(source, R.id.homescreen_videoview_dragg_rlcontroller_fullscreen_rl, "field 'rlFullScreen'");
    target.rlFullScreen = finder.castView(view, R.id.homescreen_videoview_dragg_rlcontroller_fullscreen_rl, "field 'rlFullScreen'");
    view = finder.findRequiredView(source, R.id.homescreen_videoview_dragg_rlcontroller_pause_rl, "field 'rlPause'");
    target.rlPause = finder.castView(view, R.id.homescreen_videoview_dragg_rlcontroller_pause_rl, "field 'rlPause'");
    view = finder.findRequiredView(source, R.id.homescreen_videoview_dragg, "field 'rlVideoView'");
    target.rlVideoView = finder.castView(view, R.id.homescreen_videoview_dragg, "field 'rlVideoView'");
    view = finder.findRequiredView(source, R.id.homescreen_videoview_dragg_rlcontroller_seekbar, "field 'sb'");
    target.sb = finder.castView(view, R.id.homescreen_videoview_dragg_rlcontroller_seekbar, "field 'sb'");
    view = finder.findRequiredView(source, R.id.homescreen_videoview_dragg_rlcontroller_drop_rl, "field 'rlDrop'");
    target.rlDrop = finder.castView(view, R.id.homescreen_videoview_dragg_rlcontroller_drop_rl, "field 'rlDrop'");
  }

  /**
   * Only the references are dropped; the views stay in their layout. Any later use of these
   * fields, such as a pending click or timer on the target, gets null.
   */
  @Override public void unbind(T target) {
    target.videoview = null;
    target.ivFullscreen = null;
    target.ivPause = null;
    target.pb = null;
    target.rlController = null;
    target.rlFullScreen = null;
    target.rlPause = null;
    target.rlVideoView = null;
    target.sb = null;
    target.rlDrop = null;
  }
}
