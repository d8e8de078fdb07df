/*
 * Supplies an AdapterView with rows of YouTube videos, with ad rows placed among them at a start
 * position and a spacing read from the ads config on the application's ControlAdsDAO. getCount
 * adds the ad rows to the video count. getView decides for each position whether it is an ad row
 * or a video row, and maps video rows back to a list index using the same start and spacing. Each
 * ad row's ad is cached in mapdaoThumbnail by position: either a custom ad picked from the control
 * object's list, or a network NativeAd whose listener fills the row later if its holder still
 * shows it. Taps on a video's menu reach the registered OnClickMenuItemFragmentYoutube with the
 * list index.
 */
package com.garberia.tivi.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.garberia.tivi.DAO.DAOThumbnail;
import com.garberia.tivi.DAO.YOUTUBEDAOVideo;
import com.garberia.tivi.MainApplication;
import com.garberia.tivi.tivionline990.R;
import com.garberia.tivi.utils.Log;
import com.garberia.update.dao.AdsCustomDAO;
import com.garberia.update.dao.ControlAdsDAO;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class AdapterYoutubeHome extends BaseAdapter {
    /**
     * Holds the caller's list itself when one is passed, so the caller's later edits appear after
     * notifyDataSetChanged; a null argument leaves this empty list.
     */
    ArrayList<YOUTUBEDAOVideo> list = new ArrayList<>();

    Context context;

    /**
     * Called on menu taps without a null check, so setOnClickMenuItemFragmentYoutube must run
     * before any video row's menu can be tapped.
     */
    private AdapterYoutubeHome.OnClickMenuItemFragmentYoutube mOnClick;

    MainApplication application;

    /**
     * Source of the ad start and offset and of the custom ad list; it is read again in the
     * constructor and in notifyDataSetChanged.
     */
    ControlAdsDAO controlAdsDAO;

    /**
     * Per-row ad cache keyed by the row position as a string. An entry makes later draws of that
     * row reuse its ad instead of picking or loading a new one.
     */
    HashMap<String, DAOThumbnail> mapdaoThumbnail = new HashMap<>();

    public AdapterYoutubeHome(Context context, ArrayList<YOUTUBEDAOVideo> list) {
        this.context = context;
        this.application = (MainApplication) context.getApplicationContext();
        this.controlAdsDAO = application.getControlAdsDAO();
        if (list != null) {
            this.list = list;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Re-reads the control object before the base class asks for a redraw, so getCount and
        // getView use the config the application holds now.
        this.controlAdsDAO = application.getControlAdsDAO();
        super.notifyDataSetChanged();
    }

    public void setOnClickMenuItemFragmentYoutube(AdapterYoutubeHome.OnClickMenuItemFragmentYoutube mOnClick) {
        this.mOnClick = mOnClick;
    }

    @Override
    public int getCount() {

        int size;

        // The first ad row counts only once the list reaches start. With start 3, two videos give
        // size 2 and three videos give 4; start 0 always counts it.
        if (controlAdsDAO.getAdsConfigDAO().getStart_video_show_thumbai() == 0) {
            size = list.size() + 1;
        } else {
            if (list.size() / controlAdsDAO.getAdsConfigDAO().getStart_video_show_thumbai() >= 1) {
                size = list.size() + 1;
            } else {
                size = list.size();
            }
        }
        // Adds one extra row for each further ad slot. Example: start 3, offset 4, 10 videos gives
        // size 11, then 11 + (11 - 4) / 4 = 12 rows. That is ad rows at 3 and 8 plus 10 videos. A
        // list that ends before the first ad row adds none, never a negative number. An offset of 0
        // would throw ArithmeticException here.
        return size + Math.max(0, ((size - (controlAdsDAO.getAdsConfigDAO().getStart_video_show_thumbai() + 1))) / (controlAdsDAO.getAdsConfigDAO().getOffset_video_to_show_thumbai()));
    }

    @Override
    public Object getItem(int position) {
        // Rows are resolved by position inside getView, so no item object or stable id is offered.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    static class ViewHolder {
        @Bind(R.id.homescreen_fragment_youtube_home_row_iv)
        ImageView iv;
        @Bind(R.id.homescreen_fragment_youtube_home_row_tvTitle)
        TextView tvTitle;
        @Bind(R.id.homescreen_fragment_youtube_home_row_tvCount)
        TextView tvCount;
        @Bind(R.id.homescreen_fragment_youtube_home_row_tvTime)
        TextView tvTime;
        @Bind(R.id.homescreen_fragment_youtube_home_row_rlMenu)
        RelativeLayout rlMenu;
        @Bind(R.id.homescreen_fragment_youtube_home_row_llAdview)
        LinearLayout llAdview;
        @Bind(R.id.homescreen_fragment_youtube_home_row_rl)
        RelativeLayout rl;
        int position; // the row it shows now

        public ViewHolder(View view) {
            // Fills the @Bind fields through the ViewHolder binder; this fails if the row layout
            // lacks any of the seven ids.
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Reuses the holder stored as the tag when the view was first inflated; views passed back
        // here must come from this adapter.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.homescreen_fragment_youtube_home_row, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // A network ad that answers late is drawn only while the holder still shows its row.
        holder.position = position;
        /**
         * thumbnail
         */
        // Rows before start are videos: Java's % keeps the sign, so they must not be tested.
        if (position >= controlAdsDAO.getAdsConfigDAO().getStart_video_show_thumbai()
                && ((position - (controlAdsDAO.getAdsConfigDAO().getStart_video_show_thumbai())) % (controlAdsDAO.getAdsConfigDAO().getOffset_video_to_show_thumbai() + 1)) == 0) {

            // An ad row hides the video layout rl and uses llAdview instead, and the video branch
            // does the reverse, because the same recycled view can serve both kinds of row.
            holder.rl.setVisibility(View.GONE);

            // Only visibility depends on status_youtube; the caching and ad loading below still
            // run for the hidden container.
            if (application.status_youtube == 0) {
                // no ads
                holder.llAdview.setVisibility(View.GONE);
            } else {
                holder.llAdview.setVisibility(View.VISIBLE);
            }

            // First draw of this ad row. A placeholder goes into the cache at once, so a redraw
            // before the network ad answers takes the cached branch instead of requesting again.
            if (mapdaoThumbnail.get(position + "") == null) {
                // k ton tai thumbnail
                /**
                 * ko co thumbnail
                 */
                mapdaoThumbnail.put(position + "", new DAOThumbnail());
                // A recycled row may still show another slot's ad until one is drawn here.
                holder.llAdview.removeAllViews();

                Log.d("gen thumbnail HDV new");
                ArrayList<AdsCustomDAO> listAdsCustom = controlAdsDAO.getListadsCustomDAO();

                // With no custom ads the placeholder stays, and the check below then decides on a
                // network ad.
                if (listAdsCustom.size() != 0) {
                    try {
                        // Any failure while building the custom ad is logged and leaves the
                        // placeholder cached, so the network branch below is still considered.
                        LinearLayout adView =
                                (LinearLayout) LayoutInflater
                                .from(context)
                                .inflate(R.layout.facebook_native_hdv,
                                        holder.llAdview, false);

                        final ImageView ivAdsThumbnail =
                                (ImageView) adView
                                        .findViewById(R.id.homescreen_fragment_youtube_home_row_llAdview_iv);
                        final Button btAdsThumbnail =
                                (Button) adView
                                        .findViewById(R.id.homescreen_fragment_youtube_home_row_llAdview_btInstall);
                        final TextView tvAdsThumbnail =
                                (TextView) adView
                                        .findViewById(R.id.homescreen_fragment_youtube_home_row_llAdview_tvTitle);

                        // Picks one custom ad uniformly at random. The choice is cached, so the
                        // row keeps this ad on later draws.
                        AdsCustomDAO adsCustomDAO =
                                listAdsCustom.get(new Random().nextInt(listAdsCustom.size()));

                        Picasso.with(context).load(adsCustomDAO.getThumbnail())
                                .into(ivAdsThumbnail);
                        tvAdsThumbnail.setTypeface(application.daoTypeface.Regular);
                        tvAdsThumbnail.setText(adsCustomDAO.getTitle());
                        btAdsThumbnail.setVisibility(View.VISIBLE);
                        btAdsThumbnail
                                .setOnClickListener(new impleOnClick(adsCustomDAO.getUrl_store()));
                        ivAdsThumbnail
                                .setOnClickListener(new impleOnClick(adsCustomDAO.getUrl_store()));
                        tvAdsThumbnail
                                .setOnClickListener(new impleOnClick(adsCustomDAO.getUrl_store()));

                        holder.llAdview.removeAllViews();
                        holder.llAdview.addView(adView);

                        // Replaces the placeholder, so redraws take the cached branch that reads
                        // getAdsCustomDAO.
                        mapdaoThumbnail.put(position + "",
                                new DAOThumbnail(adsCustomDAO));

                    } catch (Exception e) {
                        Log.e("error gen thumbnail HDV new " + e.getMessage());
                    }
                } else {
                    Log.d("size thumnbnail ads HDV = 0");
                }

                // Requests a network ad with a chance of (100 - random_show_thumbai_hdv) percent,
                // for example 30 in 100 when the value is 70, and always when the cached entry has
                // status -1. A value of 0 or less always requests. A loaded network ad replaces
                // the custom one in the cache and also on screen if the holder still shows this
                // row.
                if (new Random()
                        .nextInt(100) >= controlAdsDAO.getAdsConfigDAO().getRandom_show_thumbai_hdv()
                        || mapdaoThumbnail.get(position + "")
                                .getStatus() == -1) {

                    /**
                     * gen thumnail ads network
                     */

                    Log.d("gen thumbnail ads network new");
                    NativeAd nativeAd = new NativeAd(context,
                            controlAdsDAO.getAdsConfigDAO().getFacebook_thumbnail());
                    // The listener keeps the position and the holder so that, when the ad answers,
                    // it can check whether the holder has been recycled to another row.
                    nativeAd.setAdListener(new impleAdLi(position, holder, nativeAd));

                    nativeAd.loadAd();
                }

            } else {
                /**
                 * co thumnnail
                 */
                DAOThumbnail daoThumbnail = mapdaoThumbnail.get(position + "");

                // Status -1 hides the container, status 0 rebuilds the cached custom ad, and
                // status 1 rebuilds the cached NativeAd. Each redraw inflates a fresh ad view
                // rather than reusing the previous one.
                if (daoThumbnail.getStatus() == -1) {
                    Log.d("thumbnail hdv va ads network deu fail.");

                    holder.llAdview.setVisibility(View.GONE);

                } else if (daoThumbnail.getStatus() == 0) {

                    Log.d("gen HDV thumbnail co san.");
                    try {
                        LinearLayout adView = (LinearLayout) LayoutInflater.from(context)
                                .inflate(R.layout.facebook_native_hdv,
                                        holder.llAdview, false);

                        final ImageView ivAdsThumbnail = (ImageView) adView
                                .findViewById(R.id.homescreen_fragment_youtube_home_row_llAdview_iv);
                        final Button btAdsThumbnail = (Button) adView
                                .findViewById(R.id.homescreen_fragment_youtube_home_row_llAdview_btInstall);
                        final TextView tvAdsThumbnail = (TextView) adView
                                .findViewById(R.id.homescreen_fragment_youtube_home_row_llAdview_tvTitle);

                        // No random pick here: the ad cached on the first draw is reused, so the
                        // row shows the same ad on every redraw.
                        AdsCustomDAO adsCustomDAO = daoThumbnail.getAdsCustomDAO();

                        Picasso.with(context).load(adsCustomDAO.getThumbnail())
                                .into(ivAdsThumbnail);
                        tvAdsThumbnail.setTypeface(application.daoTypeface.Regular);
                        tvAdsThumbnail.setText(adsCustomDAO.getTitle());
                        btAdsThumbnail.setVisibility(View.VISIBLE);
                        btAdsThumbnail.setOnClickListener(
                                new impleOnClick(adsCustomDAO.getUrl_store()));
                        ivAdsThumbnail.setOnClickListener(
                                new impleOnClick(adsCustomDAO.getUrl_store()));
                        tvAdsThumbnail.setOnClickListener(
                                new impleOnClick(adsCustomDAO.getUrl_store()));

                        holder.llAdview.removeAllViews();
                        holder.llAdview.addView(adView);

                    } catch (Exception e) {
                        Log.e("gen HDV thumbnail co san. " + e.getMessage());
                    }

                } else if (daoThumbnail.getStatus() == 1) {
                    Log.d("gen ads network thumbnail co san.");

                    try {
                        // The cached NativeAd is registered again with the new view each time this
                        // row is drawn.
                        NativeAd nativeAd = daoThumbnail.getNativeAd();

                        LinearLayout adView = (LinearLayout) LayoutInflater.from(context)
                                .inflate(R.layout.facebook_native, holder.llAdview, false);

                        ImageView nativeAdIcon = (ImageView) adView
                                .findViewById(R.id.native_ad_icon);
                        TextView nativeAdTitle = (TextView) adView
                                .findViewById(R.id.native_ad_title);
                        TextView nativeAdBody = (TextView) adView
                                .findViewById(R.id.native_ad_body);
                        MediaView nativeAdMedia = (MediaView) adView
                                .findViewById(R.id.native_ad_media);
                        LinearLayout llAdChoice = (LinearLayout) adView.findViewById(R.id.native_ad_llAdChoice);

                        // Set the Text.
                        nativeAdTitle.setText(nativeAd.getAdTitle());
                        nativeAdBody.setText(nativeAd.getAdBody());

                        // Downloading and setting the ad icon.
                        NativeAd.Image adIcon = nativeAd.getAdIcon();
                        NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                        // Cover image is fetched but not displayed.
                        nativeAd.getAdCoverImage();

                        // Set the media and add adChoices icon
                        nativeAdMedia.setNativeAd(nativeAd);
                        AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                        // Index 2 places the AdChoices view after the first two children of
                        // llAdChoice. addView throws when it holds fewer than two, which lands in
                        // the catch here.
                        llAdChoice.addView(adChoicesView, 2);
                        // Register the ad view to listen for clicks.
                        nativeAd.registerViewForInteraction(adView);

                        holder.llAdview.removeAllViews();
                        holder.llAdview.addView(adView);

                    } catch (Exception e) {
                        Log.e("gen ads network thumbnail co san. " + e.getMessage());

                    }

                }

            }

        } else {

            /**
             * NO thumnbnail
             */

            holder.rl.setVisibility(View.VISIBLE);
            holder.llAdview.setVisibility(View.GONE);
            holder.tvTitle.setTypeface(application.daoTypeface.Regular);
            holder.tvCount.setTypeface(application.daoTypeface.Regular);
            holder.tvTime.setTypeface(application.daoTypeface.Regular);

            /**
             * add item video
             */
            YOUTUBEDAOVideo youtubedaoVideo;
            // Rows before start map straight to list indices. After start, one index is subtracted
            // for each ad row at or before this position.
            if (position < controlAdsDAO.getAdsConfigDAO().getStart_video_show_thumbai()) {
                youtubedaoVideo = list.get(position);
            } else {
                // Example with start 3 and offset 4, so ads at rows 3, 8 and 13: row 7 gives 6 -
                // 3/5 = 6 and row 9 gives 8 - 5/5 = 7, which skips the ad at row 8.
                int temp_position =
                        (position - 1) - ((position - (controlAdsDAO.getAdsConfigDAO().getStart_video_show_thumbai() + 1)))
                                / (controlAdsDAO.getAdsConfigDAO().getOffset_video_to_show_thumbai() + 1);
                youtubedaoVideo = list.get(temp_position);
            }

            holder.tvTitle.setText(youtubedaoVideo.getName());
            holder.tvCount
                    .setText(youtubedaoVideo.getView_count() + " " + context.getResources().getString(R.string.home_screen_fragment_youtube_view));
            if (!youtubedaoVideo.getThumbnail().equals("")) {
                Picasso.with(context).load(youtubedaoVideo.getThumbnail()).into(holder.iv);
            }

            holder.tvTime.setText(youtubedaoVideo.getTime());

            // A new listener is set on every draw so the captured position matches the row now
            // shown. It converts the row to a list index the same way as above before calling
            // mOnClick.
            holder.rlMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("click menu video " + position);
                    if (position < controlAdsDAO.getAdsConfigDAO().getStart_video_show_thumbai()) {
                        mOnClick.OnClick(position);
                    } else {
                        int temp_position = (position - 1) - ((position - (controlAdsDAO.getAdsConfigDAO().getStart_video_show_thumbai() + 1)))
                                / (controlAdsDAO.getAdsConfigDAO().getOffset_video_to_show_thumbai() + 1);
                        mOnClick.OnClick(temp_position);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Opens the stored URL with an ACTION_VIEW intent through the adapter's context. Each custom
     * ad's image, title and button get their own instance holding the same URL.
     */
    class impleOnClick implements View.OnClickListener {
        String url;

        impleOnClick(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            // Uri.parse does not validate its input, so an unusable URL shows up only at
            // startActivity, which throws ActivityNotFoundException when no app handles it.
            i.setData(Uri.parse(url));
            context.startActivity(i);
        }
    }

    /**
     * Draws a loaded network ad into the holder it was requested for, while that holder still shows
     * the row, and caches it under that position.
     */
    class impleAdLi implements AdListener {
        int position;
        ViewHolder holder;
        NativeAd nativeAd;

        impleAdLi(int position, ViewHolder holder, NativeAd nativeAd) {
            this.position = position;
            this.holder = holder;
            this.nativeAd = nativeAd;
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // Hides the container only if the holder still shows this row and the cached entry for
            // the row has status -1; a row already holding a custom ad stays visible.
            if (holder.position == position && mapdaoThumbnail.get(position + "").getStatus() == -1) {
                holder.llAdview.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // The view is built even when the holder has moved on to another row, because the ad
            // is cached below either way.
            LinearLayout adView = (LinearLayout) LayoutInflater.from(context)
                    .inflate(R.layout.facebook_native,
                            holder.llAdview, false);

            ImageView nativeAdIcon = (ImageView) adView
                    .findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = (TextView) adView
                    .findViewById(R.id.native_ad_title);
            TextView nativeAdBody = (TextView) adView
                    .findViewById(R.id.native_ad_body);

            MediaView nativeAdMedia = (MediaView) adView
                    .findViewById(R.id.native_ad_media);
            LinearLayout llAdChoice = (LinearLayout) adView.findViewById(R.id.native_ad_llAdChoice);

            // Set the Text.
            nativeAdTitle.setText(nativeAd.getAdTitle());
            nativeAdBody.setText(nativeAd.getAdBody());

            // Downloading and setting the ad icon.
            NativeAd.Image adIcon = nativeAd.getAdIcon();
            NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

            // Cover image is fetched but not displayed.
            nativeAd.getAdCoverImage();

            // Set the media and add adChoices icon
            nativeAdMedia.setNativeAd(nativeAd);
            AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
            llAdChoice.addView(adChoicesView, 2);
            // Register the ad view to listen for clicks.
            nativeAd.registerViewForInteraction(adView);

            // Draws only if the holder was not recycled to another position in the meantime.
            // Otherwise the ad appears when this row is next drawn, through the cached branch that
            // reads getNativeAd.
            if (holder.position == position) {
                holder.llAdview.removeAllViews();
                holder.llAdview.addView(adView);
            }

            // Overwrites any placeholder or custom ad cached for this position, so the network ad
            // is the one shown on later draws.
            mapdaoThumbnail.put(position + "", new DAOThumbnail(nativeAd));

        }

        @Override
        public void onAdClicked(Ad ad) {

        }
    }

    /**
     * Receives the index into the adapter's list, not the row position, because the ad rows have
     * already been taken out.
     */
    public interface OnClickMenuItemFragmentYoutube {
        void OnClick(int position);
    }
}
