// Stand-in for the Facebook Audience Network SDK's InterstitialAd: a full-screen ad unit. The
// stand-in ad service answers every load "no fill", so there is never one to show. Not the real
// library.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd implements Ad {
	final Context context;
	final String placementId;
	InterstitialAdListener adListener;
	boolean loaded = false;

	public InterstitialAd(Context context, String placementId) {
		this.context = context;
		this.placementId = placementId;
	}

	public void setAdListener(InterstitialAdListener adListener) {
		this.adListener = adListener;
	}

	@Override
	public void loadAd() {
		AdService.requestAd(this, placementId, new AdService.Holder() {
			@Override
			public AdListener listener() {
				return adListener;
			}
		});
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	/** Shows the loaded ad; none ever is, so this is false. */
	public boolean show() {
		Log.d(AdService.TAG, "show: no interstitial loaded for " + placementId);
		return false;
	}
}
