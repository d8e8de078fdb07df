/*
 * Attaches the six row views of a schedule list item to an AdapterLichChieu.ViewHolder and
 * detaches them again. bind runs when the holder is created over an inflated row, and unbind
 * clears the same fields, so both methods must name the same six fields whenever the row layout
 * changes.
 */
package com.garberia.tivi.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garberia.tivi.tivionline990.R;

public class AdapterLichChieu$ViewHolder$$ViewBinder<T extends AdapterLichChieu.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id in source with findRequiredView, which reports a missing id using
   * the given field description, and is then cast by castView to the declared type of the field it
   * fills.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.homescreen_lichchieu_row_tvTime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.homescreen_lichchieu_row_tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.homescreen_lichchieu_row_tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.homescreen_lichchieu_row_tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.homescreen_lichchieu_row_tvContent, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.homescreen_lichchieu_row_tvContent, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.homescreen_lichchieu_row_ivAlarm, "field 'ivAlarm'");
    target.ivAlarm = finder.castView(view, R.id.homescreen_lichchieu_row_ivAlarm, "field 'ivAlarm'");
    view = finder.findRequiredView(source, R.id.homescreen_lichchieu_row_ivLive, "field 'ivLive'");
    target.ivLive = finder.castView(view, R.id.homescreen_lichchieu_row_ivLive, "field 'ivLive'");
    view = finder.findRequiredView(source, R.id.homescreen_lichchieu_row_rl, "field 'rl'");
    target.rl = finder.castView(view, R.id.homescreen_lichchieu_row_rl, "field 'rl'");
  }

  /**
   * Setting every field to null drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.tvTime = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.ivAlarm = null;
    target.ivLive = null;
    target.rl = null;
  }
}
