/*
 * Connects a HomeScreen's view fields to the views inflated from its layout. bind looks up each
 * view by its id in the given source, casts it to the field's type, and assigns it to the target.
 * unbind sets the same eleven fields back to null. The finder is told every lookup is required, so
 * each id must exist in the layout. The quoted field name is passed along with each id, for use in
 * any failure the finder reports.
 */
package com.garberia.tivi;

import android.view.View;

import butterknife.ButterKnife;

import com.garberia.tivi.tivionline990.R;

/**
 * The generic bound lets bind and unbind reach the package-visible fields of HomeScreen or any
 * subclass directly.
 */
public class HomeScreen$$ViewBinder<T extends com.garberia.tivi.HomeScreen> implements ButterKnife.ViewBinder<T> {
  /**
   * The order of lookups does not matter, because each pair of calls only reuses the local view.
   * Renaming a layout id or a HomeScreen field means changing both matching strings and ids here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.homescreen_actionbar, "field 'actionbar'");
    target.actionbar = finder.castView(view, R.id.homescreen_actionbar, "field 'actionbar'");
    view = finder.findRequiredView(source, R.id.homescreen_viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.homescreen_viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.homescreen_drawerlayout_slider_menu_leftTong, "field 'sliderMenuLeft'");
    target.sliderMenuLeft = finder.castView(view, R.id.homescreen_drawerlayout_slider_menu_leftTong, "field 'sliderMenuLeft'");
    view = finder.findRequiredView(source, R.id.homescreen_drawerlayout_slider_menu_right, "field 'sliderMenuRight'");
    target.sliderMenuRight = finder.castView(view, R.id.homescreen_drawerlayout_slider_menu_right, "field 'sliderMenuRight'");
    view = finder.findRequiredView(source, R.id.homescreen_adsview, "field 'adsView'");
    target.adsView = finder.castView(view, R.id.homescreen_adsview, "field 'adsView'");
    view = finder.findRequiredView(source, R.id.homescreen_progressbar, "field 'progressbar'");
    target.progressbar = finder.castView(view, R.id.homescreen_progressbar, "field 'progressbar'");
    view = finder.findRequiredView(source, R.id.homescreen_tvError, "field 'tvError'");
    target.tvError = finder.castView(view, R.id.homescreen_tvError, "field 'tvError'");
    view = finder.findRequiredView(source, R.id.homscreen_draggable, "field 'draggableView'");
    target.draggableView = finder.castView(view, R.id.homscreen_draggable, "field 'draggableView'");
    view = finder.findRequiredView(source, R.id.homscreen_videoview_drag, "field 'videoViewDragg'");
    target.videoViewDragg = finder.castView(view, R.id.homscreen_videoview_drag, "field 'videoViewDragg'");
    view = finder.findRequiredView(source, R.id.homscreen_videoview_lichchieu_drag, "field 'customLichChieu'");
    target.customLichChieu = finder.castView(view, R.id.homscreen_videoview_lichchieu_drag, "field 'customLichChieu'");
    view = finder.findRequiredView(source, R.id.homescreen_viewpager_slidingtab, "field 'slidingTab'");
    target.slidingTab = finder.castView(view, R.id.homescreen_viewpager_slidingtab, "field 'slidingTab'");
  }

  /**
   * The target's views are dropped so they are not held after unbinding. Any access to these
   * fields after this call sees null.
   */
  @Override public void unbind(T target) {
    target.actionbar = null;
    target.viewpager = null;
    target.sliderMenuLeft = null;
    target.sliderMenuRight = null;
    target.adsView = null;
    target.progressbar = null;
    target.tvError = null;
    target.draggableView = null;
    target.videoViewDragg = null;
    target.customLichChieu = null;
    target.slidingTab = null;
  }
}
