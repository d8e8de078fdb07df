// Stand-in for the Google Mobile Ads SDK's InterstitialAd: a full-screen ad unit. The stand-in ad
// service answers every load "no fill", so there is never one to show. Not the real library.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	final Context context;
	String adUnitId;
	AdListener adListener;
	boolean loaded = false;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		// The unit id goes unchecked; the real loadAd throws IllegalStateException when it is
		// unset.
		AdService.requestAd("interstitial", adUnitId, request, new AdService.Holder() {
			@Override
			public AdListener listener() {
				return adListener;
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		Log.d(AdService.TAG, "show: no interstitial loaded for " + adUnitId);
	}
}
