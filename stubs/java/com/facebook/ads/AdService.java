// Stand-in for the Facebook Audience Network ad service: every load request is answered "no fill"
// through the listener set on the ad unit, on the main looper. Not the real library.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

final class AdService {
	static final String TAG = "FacebookAdsStandIn";

	private AdService() {
	}

	/** Asks for an ad for placementId; the listener is read when the answer arrives. */
	static void requestAd(final Ad ad, final String placementId, final Holder holder) {
		Log.d(TAG, "load " + ad.getClass().getSimpleName() + " " + placementId);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "no fill for " + placementId);
				AdListener listener = holder.listener();
				if (listener != null) {
					// Always answers no fill; the real service can deliver ads through onAdLoaded.
					listener.onError(ad, AdError.NO_FILL);
				}
			}
		});
	}

	interface Holder {
		AdListener listener();
	}
}
