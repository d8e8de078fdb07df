// Stand-in for the Google Mobile Ads SDK's AdSize: a banner's size (-1 width: the screen's width,
// -2 height: chosen by the screen's height). Not the real library.
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize(-1, -2);

	final int width;
	final int height;

	AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
