// Stand-in for Google Analytics' GoogleAnalytics: one per application, makes the Trackers that
// record the hits. Nothing is sent anywhere. Not the real library.
package com.google.android.gms.analytics;

import android.app.Application;
import android.content.Context;

public class GoogleAnalytics {
	static final String TAG = "AnalyticsStandIn";

	private static GoogleAnalytics instance;

	final Context context;
	private final Logger logger = new Logger();

	private GoogleAnalytics(Context context) {
		this.context = context;
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		Context app = context.getApplicationContext();
		// Replaced whenever the application context differs; the real getInstance keeps a single
		// instance.
		if (instance == null || instance.context != app) {
			instance = new GoogleAnalytics(app);
		}
		return instance;
	}

	public Logger getLogger() {
		return logger;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(this, trackingId, context instanceof Application ? (Application) context : null);
	}
}
