// Stand-in for Crashlytics: once Fabric starts it, a crash of any thread is logged (thread and
// stack trace) before the previous handler gets it. Nothing is sent anywhere. Not the real library.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
	private static final String TAG = "CrashlyticsStandIn";
	private static boolean installed = false;

	@Override
	protected void onStart(Context context) {
		synchronized (Crashlytics.class) {
			if (installed) {
				return;
			}
			installed = true;
		}
		// Only logs the crash; the real kit also records and uploads crash reports.
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable e) {
				Log.e(TAG, "crash in " + thread.getName(), e);
				if (previous != null) {
					previous.uncaughtException(thread, e);
				}
			}
		});
	}
}
