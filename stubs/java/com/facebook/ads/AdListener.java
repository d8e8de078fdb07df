// Stand-in for the Facebook Audience Network SDK's AdListener: the callbacks of one ad unit.
// Not the real library.
package com.facebook.ads;

public interface AdListener {
	void onError(Ad ad, AdError error);

	void onAdLoaded(Ad ad);

	void onAdClicked(Ad ad);
}
