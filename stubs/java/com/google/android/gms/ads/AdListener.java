// Stand-in for the Google Mobile Ads SDK's AdListener: the callbacks of a banner or interstitial,
// each doing nothing unless overridden. Not the real library.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLeftApplication() {
	}

	public void onAdOpened() {
	}

	public void onAdLoaded() {
	}
}
