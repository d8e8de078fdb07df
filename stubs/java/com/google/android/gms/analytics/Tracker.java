// Stand-in for Google Analytics' Tracker: logs every hit it is given (with its tracking id and
// the current screen name). Nothing is sent anywhere. Not the real library.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
	private final GoogleAnalytics analytics;
	private final String trackingId;
	private final Application application;
	private String screenName;
	private Application.ActivityLifecycleCallbacks autoTracking;

	Tracker(GoogleAnalytics analytics, String trackingId, Application application) {
		this.analytics = analytics;
		this.trackingId = trackingId;
		this.application = application;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(params);
		hit.put("trackingId", trackingId);
		if (screenName != null) {
			hit.put("screenName", screenName);
		}
		// Here the hit is only logged, and only at level 0 or 1, while the real Tracker dispatches
		// it to Google Analytics whatever the logger's level.
		if (analytics.getLogger().logLevel <= 1) {
			Log.i(GoogleAnalytics.TAG, "hit " + hit);
		}
	}

	/** When on, each activity that starts is sent as a screen view under its class name. */
	public void enableAutoActivityTracking(boolean enabled) {
		if (application == null || enabled == (autoTracking != null)) {
			return;
		}
		if (!enabled) {
			application.unregisterActivityLifecycleCallbacks(autoTracking);
			autoTracking = null;
			return;
		}
		autoTracking = new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityStarted(Activity activity) {
				Map<String, String> hit = new HashMap<String, String>();
				hit.put("type", "screenview");
				hit.put("screen", activity.getClass().getName());
				send(hit);
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		};
		application.registerActivityLifecycleCallbacks(autoTracking);
	}
}
