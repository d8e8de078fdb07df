// Stand-in for the Google Mobile Ads SDK's AdView: a banner ad unit. The stand-in ad service
// answers every load "no fill", so the banner stays empty. Not the real library.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	AdSize adSize;
	String adUnitId;
	AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		// Size and unit id go unchecked; the real loadAd throws IllegalStateException without
		// them.
		AdService.requestAd("banner", adUnitId, request, new AdService.Holder() {
			@Override
			public AdListener listener() {
				return adListener;
			}
		});
	}
}
