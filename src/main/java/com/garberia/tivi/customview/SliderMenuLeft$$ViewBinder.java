/*
 * Connects each annotated view field of a SliderMenuLeft to the matching view inside a given
 * source view, and clears those fields again. The bind method is reached through ButterKnife.bind,
 * which SliderMenuLeft.initView calls with the freshly inflated menu layout as the source, so each
 * id used here must exist in that layout. unbind sets the same fourteen fields back to null.
 */
package com.garberia.tivi.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garberia.tivi.tivionline990.R;

public class SliderMenuLeft$$ViewBinder<T extends SliderMenuLeft> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is filled in two steps. findRequiredView looks up the id under source and fails,
   * naming the quoted field in its message, when the id is absent. castView then casts the found
   * view to the field's declared type, so a layout view of a different class also fails here
   * rather than at first use. The targets are package-private fields, which is why this class sits
   * in the same package as SliderMenuLeft.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.slider_menu_left_homepage, "field 'llHomePage'");
    target.llHomePage = finder.castView(view, R.id.slider_menu_left_homepage, "field 'llHomePage'");
    view = finder.findRequiredView(source, R.id.slider_menu_left_watchlater, "field 'llWatch'");
    target.llWatch = finder.castView(view, R.id.slider_menu_left_watchlater, "field 'llWatch'");
    view = finder.findRequiredView(source, R.id.slider_menu_left_history, "field 'llHistory'");
    target.llHistory = finder.castView(view, R.id.slider_menu_left_history, "field 'llHistory'");
    view = finder.findRequiredView(source, R.id.slder_menu_left_videonoibat, "field 'rlVideoNoiBat'");
    target.rlVideoNoiBat = finder.castView(view, R.id.slder_menu_left_videonoibat, "field 'rlVideoNoiBat'");
    view = finder.findRequiredView(source, R.id.slder_menu_left_livetv, "field 'rlLiveTV'");
    target.rlLiveTV = finder.castView(view, R.id.slder_menu_left_livetv, "field 'rlLiveTV'");
    view = finder.findRequiredView(source, R.id.slder_menu_left_livetv_tv, "field 'tvLiveTV'");
    target.tvLiveTV = finder.castView(view, R.id.slder_menu_left_livetv_tv, "field 'tvLiveTV'");
    view = finder.findRequiredView(source, R.id.slder_menu_left_livetv_lv, "field 'lvLiveTV'");
    target.lvLiveTV = finder.castView(view, R.id.slder_menu_left_livetv_lv, "field 'lvLiveTV'");
    view = finder.findRequiredView(source, R.id.slder_menu_left_livetv_iv, "field 'ivLiveTV'");
    target.ivLiveTV = finder.castView(view, R.id.slder_menu_left_livetv_iv, "field 'ivLiveTV'");
    view = finder.findRequiredView(source, R.id.slider_menu_left_homepage_tv, "field 'tvHomePage'");
    target.tvHomePage = finder.castView(view, R.id.slider_menu_left_homepage_tv, "field 'tvHomePage'");
    view = finder.findRequiredView(source, R.id.slider_menu_left_watchlater_tv, "field 'tvWatch'");
    target.tvWatch = finder.castView(view, R.id.slider_menu_left_watchlater_tv, "field 'tvWatch'");
    view = finder.findRequiredView(source, R.id.slider_menu_left_history_tv, "field 'tvHistory'");
    target.tvHistory = finder.castView(view, R.id.slider_menu_left_history_tv, "field 'tvHistory'");
    view = finder.findRequiredView(source, R.id.slder_menu_left_videonoibat_lv, "field 'lvNoiBat'");
    target.lvNoiBat = finder.castView(view, R.id.slder_menu_left_videonoibat_lv, "field 'lvNoiBat'");
    view = finder.findRequiredView(source, R.id.slder_menu_left_videonoibat_iv, "field 'ivNoiBat'");
    target.ivNoiBat = finder.castView(view, R.id.slder_menu_left_videonoibat_iv, "field 'ivNoiBat'");
    view = finder.findRequiredView(source, R.id.slder_menu_left_channel, "field 'rlChannel'");
    target.rlChannel = finder.castView(view, R.id.slder_menu_left_channel, "field 'rlChannel'");
  }

  /**
   * Only the references are cleared; listeners that SliderMenuLeft set stay on the views
   * themselves, and any use of these fields before another bind would hit a null.
   */
  @Override public void unbind(T target) {
    target.llHomePage = null;
    target.llWatch = null;
    target.llHistory = null;
    target.rlVideoNoiBat = null;
    target.rlLiveTV = null;
    target.tvLiveTV = null;
    target.lvLiveTV = null;
    target.ivLiveTV = null;
    target.tvHomePage = null;
    target.tvWatch = null;
    target.tvHistory = null;
    target.lvNoiBat = null;
    target.ivNoiBat = null;
    target.rlChannel = null;
  }
}
