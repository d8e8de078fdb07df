// Stand-in for ExoPlayer 1.x's util.Util: the user agent the player's HTTP requests send. Not the
// real library.
package com.google.android.exoplayer.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class Util {
	private Util() {
	}

	/** "<applicationName>/<app's versionName> (Linux;Android <release>) ExoPlayerStandIn". */
	public static String getUserAgent(Context context, String applicationName) {
		String versionName;
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			if (versionName == null) {
				versionName = "?";
			}
		} catch (PackageManager.NameNotFoundException e) {
			versionName = "?";
		}
		// Ends in ExoPlayerStandIn, where the real method appends ExoPlayerLib and its version.
		return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerStandIn";
	}
}
