/*
 * Binds each view field of PlayerYoutubeScreen to its view in the layout, and later clears those
 * fields. bind looks up every view by resource id in the given source, casts it to the field's
 * type and stores it on the target. unbind sets the same seventeen fields back to null. bind must
 * run after the layout is set, because every lookup is required and a failure names the quoted
 * field.
 */
package com.garberia.tivi;

import android.view.View;

import butterknife.ButterKnife;

import com.garberia.tivi.tivionline990.R;

/**
 * The type bound T lets this binder fill fields on PlayerYoutubeScreen or any subclass of it. The
 * fields are assigned directly, so in the activity they must not be private.
 */
public class PlayerYoutubeScreen$$ViewBinder<T extends com.garberia.tivi.PlayerYoutubeScreen> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first finds the view by id, and a missing view stops binding with an
   * exception that carries the quoted description. It then casts the view to the field's declared
   * type, and a type mismatch fails the same way. Each lookup is independent, so the order of the
   * pairs does not matter.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A new bound field in the activity needs a matching find-and-cast pair here and a matching
    // null assignment in unbind.
    view = finder.findRequiredView(source, R.id.player_youtube_screen_videoview, "field 'videoview'");
    target.videoview = finder.castView(view, R.id.player_youtube_screen_videoview, "field 'videoview'");
    view = finder.findRequiredView(source, R.id.player_youtube_screen_info_tvname, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.player_youtube_screen_info_tvname, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.player_youtube_screen_info_tvcount, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.player_youtube_screen_info_tvcount, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.player_youtube_screen_download_tvlike, "field 'tvLike'");
    target.tvLike = finder.castView(view, R.id.player_youtube_screen_download_tvlike, "field 'tvLike'");
    view = finder.findRequiredView(source, R.id.player_youtube_screen_download_tvdislike, "field 'tvDislike'");
    target.tvDislike = finder.castView(view, R.id.player_youtube_screen_download_tvdislike, "field 'tvDislike'");
    view = finder.findRequiredView(source, R.id.player_youtube_screen_info, "field 'rlInfo'");
    target.rlInfo = finder.castView(view, R.id.player_youtube_screen_info, "field 'rlInfo'");
    view = finder.findRequiredView(source, R.id.player_youtube_screen_relate_lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.player_youtube_screen_relate_lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.player_youtube_screen_relate_pb, "field 'pb'");
    target.pb = finder.castView(view, R.id.player_youtube_screen_relate_pb, "field 'pb'");
    view = finder.findRequiredView(source, R.id.player_youtube_screen_relate_tvError, "field 'tvError'");
    target.tvError = finder.castView(view, R.id.player_youtube_screen_relate_tvError, "field 'tvError'");
    view = finder.findRequiredView(source, R.id.player_youtube_screen_info_rlicDown, "field 'rlicDown'");
    target.rlicDown = finder.castView(view, R.id.player_youtube_screen_info_rlicDown, "field 'rlicDown'");
    view = finder.findRequiredView(source, R.id.player_youtube_screen_info_ivDown, "field 'ivDown'");
    target.ivDown = finder.castView(view, R.id.player_youtube_screen_info_ivDown, "field 'ivDown'");
    view = finder.findRequiredView(source, R.id.player_youtube_screen_sv, "field 'sv'");
    target.sv = finder.castView(view, R.id.player_youtube_screen_sv, "field 'sv'");
    view = finder.findRequiredView(source, R.id.player_youtube_screen_description_wv, "field 'wv'");
    target.wv = finder.castView(view, R.id.player_youtube_screen_description_wv, "field 'wv'");
    view = finder.findRequiredView(source, R.id.player_youtube_screen_download_rlSub_iv, "field 'ivSub'");
    target.ivSub = finder.castView(view, R.id.player_youtube_screen_download_rlSub_iv, "field 'ivSub'");
    view = finder.findRequiredView(source, R.id.player_youtube_screen_download_rlSub, "field 'rlSub'");
    target.rlSub = finder.castView(view, R.id.player_youtube_screen_download_rlSub, "field 'rlSub'");
    view = finder.findRequiredView(source, R.id.player_youtube_screen_download_rlSub_tv, "field 'tvSub'");
    target.tvSub = finder.castView(view, R.id.player_youtube_screen_download_rlSub_tv, "field 'tvSub'");
    view = finder.findRequiredView(source, R.id.player_youtube_screen_adView, "field 'adView'");
    target.adView = finder.castView(view, R.id.player_youtube_screen_adView, "field 'adView'");
  }

  /**
   * Drops the references to every view bound above. After this, any use of these fields throws
   * NullPointerException until bind runs again.
   */
  @Override public void unbind(T target) {
    target.videoview = null;
    target.tvName = null;
    target.tvCount = null;
    target.tvLike = null;
    target.tvDislike = null;
    target.rlInfo = null;
    target.lv = null;
    target.pb = null;
    target.tvError = null;
    target.rlicDown = null;
    target.ivDown = null;
    target.sv = null;
    target.wv = null;
    target.ivSub = null;
    target.rlSub = null;
    target.tvSub = null;
    target.adView = null;
  }
}
