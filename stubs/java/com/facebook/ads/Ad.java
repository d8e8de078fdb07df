// Stand-in for the Facebook Audience Network SDK's Ad: the common type of its ad units
// (AdView, InterstitialAd, NativeAd) handed to the listeners. Not the real library.
package com.facebook.ads;

public interface Ad {
	void loadAd();
}
