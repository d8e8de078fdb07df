// Stand-in for the Facebook Audience Network SDK's AdSettings: keeps the test device hashes it is
// given. Not the real library.
package com.facebook.ads;

import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdSettings {
	static final Set<String> testDevices = new LinkedHashSet<String>();

	public static void addTestDevice(String deviceIdHash) {
		synchronized (testDevices) {
			if (testDevices.add(deviceIdHash)) {
				Log.d(AdService.TAG, "test device: " + deviceIdHash);
			}
		}
	}
}
