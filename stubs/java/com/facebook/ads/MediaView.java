// Stand-in for the Facebook Audience Network SDK's MediaView: the view that shows a native ad's
// cover image. Not the real library.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MediaView extends FrameLayout {
	private final ImageView cover;

	public MediaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		cover = new ImageView(context);
		cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setNativeAd(NativeAd nativeAd) {
		NativeAd.downloadAndDisplayImage(nativeAd.getAdCoverImage(), cover);
	}
}
