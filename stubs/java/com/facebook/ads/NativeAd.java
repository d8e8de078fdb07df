// Stand-in for the Facebook Audience Network SDK's NativeAd: a native ad unit whose parts the app
// draws itself. The stand-in ad service answers every load "no fill". Not the real library.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class NativeAd implements Ad {

	/** An image of the ad (icon, cover) at its address. */
	public static class Image {
		final String url;

		Image(String url) {
			this.url = url;
		}
	}

	final Context context;
	final String placementId;
	AdListener adListener;
	String title;
	String body;
	Image icon;
	Image coverImage;

	public NativeAd(Context context, String placementId) {
		this.context = context;
		this.placementId = placementId;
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

	public String getAdTitle() {
		// Always null, since nothing sets these fields; the real ad fills them once loaded.
		return title;
	}

	public String getAdBody() {
		return body;
	}

	public Image getAdIcon() {
		return icon;
	}

	public Image getAdCoverImage() {
		return coverImage;
	}

	public static void downloadAndDisplayImage(Image image, ImageView imageView) {
		if (image == null) {
			imageView.setImageDrawable(null);
		} else {
			Picasso.with(imageView.getContext()).load(image.url).into(imageView);
		}
	}

	/** A click on the view counts as a click on this ad. */
	public void registerViewForInteraction(View view) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adListener != null) {
					adListener.onAdClicked(NativeAd.this);
				}
			}
		});
	}
}
