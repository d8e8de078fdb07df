// Stand-in for the Google Mobile Ads ad service: every load request is answered "no fill" through
// the listener set on the ad unit, on the main looper. Not the real library.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

final class AdService {
	static final String TAG = "AdmobStandIn";

	private AdService() {
	}

	/** Asks for an ad for adUnitId; the listener is read when the answer arrives. */
	static void requestAd(String kind, final String adUnitId, AdRequest request, final Holder holder) {
		Log.d(TAG, "load " + kind + " " + adUnitId + " " + request);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "no fill for " + adUnitId);
				AdListener listener = holder.listener();
				if (listener != null) {
					// Always fails with no fill; the real service can deliver ads through
					// onAdLoaded.
					listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
				}
			}
		});
	}

	interface Holder {
		AdListener listener();
	}
}
