// Stand-in for the Facebook Audience Network SDK's AdView: a banner ad unit. The stand-in ad
// service answers every load "no fill", so the banner stays empty. Not the real library.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
	final String placementId;
	final AdSize adSize;
	AdListener adListener;

	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
		this.placementId = placementId;
		this.adSize = adSize;
	}

	public void setAdListener(AdListener adListener) {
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
}
