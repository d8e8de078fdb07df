/*
 * Shows one banner ad, from AdMob or Facebook per the remote ads config, inside a layout inflated
 * from ads_baner_view. initView runs from every constructor. loadAds must be called afterwards,
 * because it fetches the ControlAdsDAO from HDVApplication and decides whether to request a
 * banner. A loaded banner replaces the contents of mLnrAdview and sets isShowedAds, which stops
 * later loadAds calls. A click on either network stores its time under
 * HDVupdate_time_clicked_banner, hiding banners for the configured period.
 */
package com.garberia.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.garberia.update.dao.ControlAdsDAO;

import java.util.Calendar;

public class AdsView extends RelativeLayout {

	private View mView;

	/**
	 * Set only when a banner has loaded and never cleared, so it stays true for the view's life.
	 */
	private boolean isShowedAds = false;

	/**
     * Admob banner view
     */
    private AdView mAdViewAdmob;

	/**
     * Facebook banner view
     */
    private com.facebook.ads.AdView mAdViewFacebook;

	LinearLayout mLnrAdview;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	ControlAdsDAO controlAdsDAO;

	public AdsView(Context context) {
		super(context);
		initView();
	}

	public AdsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public AdsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		pref = PreferenceManager.getDefaultSharedPreferences(getContext());
		editor = pref.edit();

		// Inflated without a parent and then added, so the layout's root becomes a child of this
		// RelativeLayout.
		mView = inflate(getContext(), R.layout.ads_baner_view, null);
		addView(mView);

		mLnrAdview = (LinearLayout) mView.findViewById(R.id.android_banner_layout);
	}

	public void loadAds() {
		controlAdsDAO = ((HDVApplication) getContext().getApplicationContext()).getControlAdsDAO();
		
		// Loads only when the last banner click is older than the configured hide time. Example:
		// with a hide time of 3600 s and a click 30 minutes ago, 1,800,000 ms is not above
		// 3,600,000, so nothing loads. With no stored click, the difference is the whole epoch
		// time and the check passes.
		if ((Calendar.getInstance().getTimeInMillis() - pref.getLong("HDVupdate_time_clicked_banner", 0)) > controlAdsDAO
				.getAdsConfigDAO().getTime_hidden_to_click_banner() * 1000 && !isShowedAds) {
			try {
				// Any banner value other than "admob" or "facebook" loads nothing. A null banner
				// value throws here and is logged.
				if (controlAdsDAO.getAdsConfigDAO().getBanner().equals("admob")) {
					loadAdmob();
				} else if (controlAdsDAO.getAdsConfigDAO().getBanner().equals("facebook")) {
					loadFacebook();
				}
			} catch (Exception e) {
				Log.e("error show adsview HDV: " + e.getMessage());
			}
		}
	}

	private void loadAdmob() {
		Log.d("load admob banner: " + controlAdsDAO.getAdsConfigDAO().getAdmob_banner());
		// Create the adView
		AdRequest mAdRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("75C4E5AF87C07316E11AEB2022746981")
				.addTestDevice("AB86596E7301D3A17E5031AB74CCD8E1")
				.build();

		mAdViewAdmob = new AdView(getContext());
		mAdViewAdmob.setAdSize(AdSize.SMART_BANNER);
		mAdViewAdmob.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));

		mAdViewAdmob.setAdUnitId(controlAdsDAO.getAdsConfigDAO().getAdmob_banner());

		// The listener is attached after loadAd. The view only enters the layout in onAdLoaded.
		mAdViewAdmob.loadAd(mAdRequest);

		mAdViewAdmob.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.d("admob banner fail: " + errorCode);
				super.onAdFailedToLoad(errorCode);
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
				// save time clicked

				editor.putLong("HDVupdate_time_clicked_banner", Calendar.getInstance().getTimeInMillis());
				// commit writes the preference synchronously on the calling thread.
				editor.commit();

			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();

				mLnrAdview.removeAllViews();
				// Added to the container only once the ad has content, so a failed load leaves the
				// layout empty.
				mLnrAdview.addView(mAdViewAdmob);

				isShowedAds = true;

			}

			@Override
			public void onAdOpened() {
			}
		});
	}

	private void loadFacebook() {
		Log.d("load facebook banner: " + controlAdsDAO.getAdsConfigDAO().getFacebook_banner());

		AdSettings.addTestDevice("3e1c2358b964e91988fe9283f886c83a");

		mAdViewFacebook = new com.facebook.ads.AdView(getContext(), controlAdsDAO.getAdsConfigDAO().getFacebook_banner(),
				com.facebook.ads.AdSize.BANNER_HEIGHT_50);
		mAdViewFacebook.setAdListener(new com.facebook.ads.AdListener() {

			@Override
			public void onError(Ad ad, AdError error) {
				Log.d("facebook banner fail: " + error.getErrorMessage());
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Clears anything shown before, so only one banner is ever in the container.
				mLnrAdview.removeAllViews();
				mLnrAdview.addView(mAdViewFacebook);

				isShowedAds = true;
			}

			@Override
			public void onAdClicked(Ad ad) {
				// Ad clicked callback

				editor.putLong("HDVupdate_time_clicked_banner", Calendar.getInstance().getTimeInMillis());
				editor.commit();
			}
		});
		mAdViewFacebook.loadAd();
	}
}
