/*
 * Works like the app's log, but uses its own tag so that update and ads messages can be filtered
 * apart.
 */
package com.garberia.update;

/**
 * Log of the update/ads part: every message goes to android.util.Log under one tag.
 */
public class Log {
	public static final String TAG = "HDVupdate";

	public static void d(String msg) {
		android.util.Log.d(TAG, "" + msg);
	}

	public static void e(String msg) {
		android.util.Log.e(TAG, "" + msg);
	}
}
