/*
 * Tells whether the device's current connection is Wi-Fi; RequestVideoDetail sends "wifi" or "3g"
 * based on it.
 */
package com.garberia.tivi.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks.
 */
public class Connectivity {

	/**
	 * True when the active network is connected and is Wi-Fi.
	 */
	public static boolean isConnectedWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// This is null when there is no active network, which gives false.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
