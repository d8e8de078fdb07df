/*
 * Preloads one interstitial ad, from AdMob when the config popup value is "admob" and Facebook
 * otherwise, and shows it in showpopup when three time gates pass. The gates compare the current
 * time with times stored in SharedPreferences: app start, last shown and last clicked. Config
 * values arrive in seconds and are kept here in milliseconds. After each dismissal the ad is
 * reloaded. HDVApplication.setShowPopup is set true when an ad is shown and false when it closes.
 */
package com.garberia.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.garberia.update.dao.AdsConfigDAO;

import java.util.Calendar;

public class HDVPopup {
	Context con;

	/**
	 * Shared by the failure handlers and never reset, so at most five retries happen over this
	 * object's life.
	 */
	int countError = 0;

	long time_start_show_ads = 0;
	long offset_time_show_ads = 0;
	/**
	 * Overwritten in the constructor from the config.
	 */
	long time_hidden_ads_to_click = 500000;

	SharedPreferences pref;
	SharedPreferences.Editor editor;
	
	/**
     * Ads config
     */
    AdsConfigDAO adsConfigDAO;

    /**
     * Admob
     */
    private InterstitialAd mInterstitialAdmob;

    AdRequest admobRequest;

	/**
     * Facebook
     */
    private com.facebook.ads.InterstitialAd mInterstitialFacebook;

	public HDVPopup(Context context) {
		this.con = context;
		
		pref = PreferenceManager.getDefaultSharedPreferences(con);
		editor = pref.edit();

		// The application context must be an HDVApplication, or this cast throws
		// ClassCastException.
		adsConfigDAO = ((HDVApplication)con.getApplicationContext()).getControlAdsDAO().getAdsConfigDAO();
		time_hidden_ads_to_click = adsConfigDAO.getTime_hidden_to_click_popup() * 1000;
		time_start_show_ads = adsConfigDAO.getTime_start_show_popup() * 1000;
		offset_time_show_ads = adsConfigDAO.getOffset_time_show_popup() * 1000;
		
		// init ads
		if (adsConfigDAO.getPopup().equals("admob")) {
			mInterstitialAdmob = new InterstitialAd(con);
			mInterstitialAdmob.setAdUnitId(adsConfigDAO.getAdmob_popup());
			mInterstitialAdmob.setAdListener(new AdListener() {
				@Override
	            public void onAdOpened() {
	                super.onAdOpened();
	            }

	            @Override
	            public void onAdClosed() {
	                super.onAdClosed();
	                //Save closing banner for default value
	                ((HDVApplication) con.getApplicationContext()).setShowPopup(false);
	                
	                // Reloads right after closing so the next showpopup has an ad ready.
	                mInterstitialAdmob.loadAd(admobRequest);
	            }

	            @Override
	            public void onAdLoaded() {
	                super.onAdLoaded();
	                
	                Log.d("loadded popup admob.");
	            }

	            @Override
	            public void onAdFailedToLoad(int errorCode) {
	                super.onAdFailedToLoad(errorCode);

	                // Retries at once on each failure until countError reaches 5. After that no
	                // further load is requested.
	                if (countError < 5) {
	                	mInterstitialAdmob.loadAd(admobRequest);
	                	Log.e("error load popup admob: " + errorCode);
	                	countError++;
	                }
	            }

	            @Override
	            public void onAdLeftApplication() {
	                editor.putLong("HDVupdate_time_clicked_popup", Calendar.getInstance().getTimeInMillis());
	                editor.commit();

	                super.onAdLeftApplication();
	            }
			});
			
			// Built after the listener is set but before the first loadAd. The listener's reloads
			// reuse this same field.
			admobRequest = new AdRequest.Builder()
	        .addTestDevice("AB86596E7301D3A17E5031AB74CCD8E1")
	        .addTestDevice("75C4E5AF87C07316E11AEB2022746981")
	        .build();

			mInterstitialAdmob.loadAd(admobRequest);
		} else {
			// Any popup value other than "admob" sets up Facebook here, but showpopup shows
			// Facebook only for the exact value "facebook".
			AdSettings.addTestDevice("3e1c2358b964e91988fe9283f886c83a");
			AdSettings.addTestDevice("445e55e7a93537948004ff12c9f56f9f");
			
			mInterstitialFacebook = new com.facebook.ads.InterstitialAd(con,
					adsConfigDAO.getFacebook_popup());

			mInterstitialFacebook.setAdListener(new InterstitialAdListener() {

				@Override
				public void onInterstitialDisplayed(Ad ad) {
				}

				@Override
				public void onInterstitialDismissed(Ad ad) {
					((HDVApplication) con.getApplicationContext()).setShowPopup(false);
					mInterstitialFacebook.loadAd();
				}

				@Override
				public void onError(Ad ad, AdError adError) {
					if (countError < 5) {
						countError++;
                        mInterstitialFacebook.loadAd();
                        Log.d("error load popup facebook: " + adError.getErrorMessage());
                    }
				}

				@Override
				public void onAdLoaded(Ad ad) {
					Log.d("loaded popup facebook");
				}

				@Override
				public void onAdClicked(Ad ad) {
					editor.putLong("HDVupdate_time_clicked_popup", Calendar.getInstance().getTimeInMillis());
					editor.commit();
				}
			});

			mInterstitialFacebook.loadAd();
		}
	}
	
	void showpopup() {
		long temp_time_now = Calendar.getInstance().getTimeInMillis();
		
		// Example: a start delay of 60 s gives 60,000 ms. If the stored start time is 40,000 ms
		// ago, this returns without showing. A missing key reads 0, making the elapsed time the
		// whole epoch time, so the gate passes.
		if (temp_time_now - pref.getLong("HDVupdate_time_start_app", 0) < time_start_show_ads) {
			Log.d("Chua du thoi gian start");
			return;
		}
		
		if (temp_time_now - pref.getLong("HDVupdate_time_showed_popup", 0) < offset_time_show_ads) {
			Log.d("Chua du thoi gian show before");
			return;
		}
		
		if (temp_time_now - pref.getLong("HDVupdate_time_clicked_popup", 0) < time_hidden_ads_to_click) {
			Log.d("Chua du thoi gian click before");
			return;
		}
		
		if (adsConfigDAO.getPopup().equals("admob")) {
			Log.d("show popup admob: " + adsConfigDAO.getAdmob_popup());
			
			// If the ad has not loaded yet, nothing is shown and no show time is stored, so the
			// next call tries again.
			if (mInterstitialAdmob.isLoaded()) {
				((HDVApplication) con.getApplicationContext()).setShowPopup(true);
				
				mInterstitialAdmob.show();

				// The stored show time starts the offset_time_show_ads wait checked by the next
				// call.
				editor.putLong("HDVupdate_time_showed_popup", Calendar.getInstance().getTimeInMillis());
				editor.commit();
			}
		} else if (adsConfigDAO.getPopup().equals(
				"facebook")) {
			Log.d("show popup facebook: " + adsConfigDAO.getFacebook_popup());
			
			if (mInterstitialFacebook.isAdLoaded()) {
				((HDVApplication) con.getApplicationContext()).setShowPopup(true);

				mInterstitialFacebook.show();
				
				editor.putLong("HDVupdate_time_showed_popup", Calendar.getInstance().getTimeInMillis());
				editor.commit();
			}
		}
	}
}
