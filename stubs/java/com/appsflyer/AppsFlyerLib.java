// Stand-in for the AppsFlyer SDK's AppsFlyerLib: records the dev key and the application it starts
// tracking for, and logs them. Nothing is sent anywhere. Not the real library.
package com.appsflyer;

import android.app.Application;
import android.util.Log;

public class AppsFlyerLib {
	private static final String TAG = "AppsFlyerStandIn";
	private static final AppsFlyerLib instance = new AppsFlyerLib();

	private String devKey;
	private Application application;

	private AppsFlyerLib() {
	}

	public static AppsFlyerLib getInstance() {
		return instance;
	}

	/**
	 * Only stores and logs the key; the real SDK starts sending tracking events.
	 */
	public synchronized void startTracking(Application application, String devKey) {
		this.application = application;
		this.devKey = devKey;
		Log.i(TAG, "tracking " + application.getPackageName() + " with dev key " + devKey);
	}
}
