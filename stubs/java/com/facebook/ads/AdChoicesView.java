// Stand-in for the Facebook Audience Network SDK's AdChoicesView: the small "AdChoices" label shown
// beside a native ad. Not the real library.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdChoicesView extends LinearLayout {
	final NativeAd nativeAd;

	public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
		super(context);
		this.nativeAd = nativeAd;
		TextView label = new TextView(context);
		label.setText(expandable ? "AdChoices" : "i");
		addView(label);
	}
}
