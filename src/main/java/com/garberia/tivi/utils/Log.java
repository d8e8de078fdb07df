/*
 * Sends the app's messages to Android's log under the one tag that the tests filter by; "" + msg
 * turns a null message into the text "null".
 */
package com.garberia.tivi.utils;

/**
 * The app's log: every message goes to android.util.Log under one tag.
 */
public class Log {
	public static final String TAG = "tivionline";

	public static void d(String msg) {
		android.util.Log.d(TAG, "" + msg);
	}

	public static void e(String msg) {
		android.util.Log.e(TAG, "" + msg);
	}

	public static void i(String msg) {
		android.util.Log.i(TAG, "" + msg);
	}
}
