/*
 * Connects the LichChieu view's fields to the views in its inflated layout. bind looks up each of
 * 15 required views by resource id in the given source through the Finder, casts each to its
 * field's declared type and stores it on the target. unbind clears the same 15 fields. bind must
 * run before the target touches any of these fields, and after unbind they are all null again.
 */
package com.garberia.tivi.customview;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garberia.tivi.tivionline990.R;

/**
 * The type parameter lets this binder serve LichChieu or any subclass of it; the fields it writes
 * are package-private, so it has to sit in the same package as LichChieu.
 */
public class LichChieu$$ViewBinder<T extends com.garberia.tivi.customview.LichChieu> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls follows one pattern. findRequiredView throws an exception naming the field
   * when the id is absent from source, so a layout that lacks any of these ids stops binding at
   * that field. castView then casts the found view to the field's type. The description strings
   * only feed those error messages. LichChieu passes its inflated child layout as source, so every
   * lookup searches that subtree.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.homescreen_lichchieu_actionbar, "field 'rlActionbar'");
    target.rlActionbar = finder.castView(view, R.id.homescreen_lichchieu_actionbar, "field 'rlActionbar'");
    view = finder.findRequiredView(source, R.id.homescreen_lichchieu_rlTab, "field 'rlTab'");
    target.rlTab = finder.castView(view, R.id.homescreen_lichchieu_rlTab, "field 'rlTab'");
    view = finder.findRequiredView(source, R.id.homescreen_lichchieu_tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.homescreen_lichchieu_tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.homescreen_lichchieu_tvKenhLienQuan, "field 'tvKenhLienQuan'");
    target.tvKenhLienQuan = finder.castView(view, R.id.homescreen_lichchieu_tvKenhLienQuan, "field 'tvKenhLienQuan'");
    view = finder.findRequiredView(source, R.id.homescreen_lichchieu_actionbar_tvTitle, "field 'tvTenKenh'");
    target.tvTenKenh = finder.castView(view, R.id.homescreen_lichchieu_actionbar_tvTitle, "field 'tvTenKenh'");
    view = finder.findRequiredView(source, R.id.homescreen_lichchieu_line2, "field 'rlLine2'");
    target.rlLine2 = finder.castView(view, R.id.homescreen_lichchieu_line2, "field 'rlLine2'");
    view = finder.findRequiredView(source, R.id.homescreen_lichchieu_line3, "field 'rlLine3'");
    target.rlLine3 = finder.castView(view, R.id.homescreen_lichchieu_line3, "field 'rlLine3'");
    view = finder.findRequiredView(source, R.id.homescreen_lichchieu_rllv, "field 'rlLv'");
    target.rlLv = finder.castView(view, R.id.homescreen_lichchieu_rllv, "field 'rlLv'");
    view = finder.findRequiredView(source, R.id.homescreen_lichchieu_grv, "field 'grv'");
    target.grv = finder.castView(view, R.id.homescreen_lichchieu_grv, "field 'grv'");
    view = finder.findRequiredView(source, R.id.homescreen_lichchieu_rl_alarmshutdown, "field 'rlAlarm'");
    target.rlAlarm = finder.castView(view, R.id.homescreen_lichchieu_rl_alarmshutdown, "field 'rlAlarm'");
    view = finder.findRequiredView(source, R.id.homescreen_lichchieu_rl_favorite, "field 'rlFavorite'");
    target.rlFavorite = finder.castView(view, R.id.homescreen_lichchieu_rl_favorite, "field 'rlFavorite'");
    view = finder.findRequiredView(source, R.id.homescreen_lichchieu_pb, "field 'pb'");
    target.pb = finder.castView(view, R.id.homescreen_lichchieu_pb, "field 'pb'");
    view = finder.findRequiredView(source, R.id.homescreen_lichchieu_lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.homescreen_lichchieu_lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.homescreen_lichchieu_ic_favorite, "field 'ivFavorite'");
    target.ivFavorite = finder.castView(view, R.id.homescreen_lichchieu_ic_favorite, "field 'ivFavorite'");
    view = finder.findRequiredView(source, R.id.homescreen_lichchieu_tverror, "field 'tvError'");
    target.tvError = finder.castView(view, R.id.homescreen_lichchieu_tverror, "field 'tvError'");
  }

  /**
   * Clears exactly the fields that bind set, so the target no longer holds the views; it does not
   * detach listeners that were set on those views.
   */
  @Override public void unbind(T target) {
    target.rlActionbar = null;
    target.rlTab = null;
    target.tvTitle = null;
    target.tvKenhLienQuan = null;
    target.tvTenKenh = null;
    target.rlLine2 = null;
    target.rlLine3 = null;
    target.rlLv = null;
    target.grv = null;
    target.rlAlarm = null;
    target.rlFavorite = null;
    target.pb = null;
    target.lv = null;
    target.ivFavorite = null;
    target.tvError = null;
  }
}
