// Stand-in for the GCM client library's GCMRegistrar: the registration id is kept on the device
// (SharedPreferences); register() issues one (random, UUID-based) and delivers it to the app's
// <package>.GCMIntentService by starting it with a registration intent. No push server is
// contacted. Not the real library.
package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.UUID;

public final class GCMRegistrar {
	static final String TAG = "GCMStandIn";

	/** Intent action of a registration answer: extra "registration_id", "error" or "unregistered". */
	public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	/** Intent action of a pushed message: its data are the intent's extras. */
	public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	static final String EXTRA_REGISTRATION_ID = "registration_id";
	static final String EXTRA_ERROR = "error";
	static final String EXTRA_UNREGISTERED = "unregistered";

	private static final String PREFS = "com.google.android.gcm";
	private static final String KEY_REG_ID = "regId";
	private static final String KEY_ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	/** Throws UnsupportedOperationException on a device too old for push. */
	public static void checkDevice(Context context) {
		// Checks only the API level; the real check also requires the Google Services Framework
		// package.
		if (Build.VERSION.SDK_INT < 8) {
			throw new UnsupportedOperationException("Device must be at least API level 8 (is " + Build.VERSION.SDK_INT + ")");
		}
	}

	/** Throws IllegalStateException when the manifest does not declare <package>.GCMIntentService. */
	public static void checkManifest(Context context) {
		ComponentName service = serviceName(context);
		try {
			context.getPackageManager().getServiceInfo(service, 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("No service " + service.getClassName() + " declared in the manifest");
		}
	}

	/** The stored registration id, "" when the device is not registered. */
	public static String getRegistrationId(Context context) {
		// Returned as stored; the real method also gives "" after the app's version code changes.
		return prefs(context).getString(KEY_REG_ID, "");
	}

	/** Obtains a registration id for the senders and delivers it to the app's GCMIntentService. */
	public static void register(Context context, String... senderIds) {
		if (senderIds == null || senderIds.length == 0) {
			throw new IllegalArgumentException("No sender id");
		}
		String regId = getRegistrationId(context);
		// A stored id is reused, whereas the real register always sends a new request.
		if (regId.equals("")) {
			regId = UUID.randomUUID().toString().replace("-", "");
			setRegistrationId(context, regId);
		}
		Log.d(TAG, "registered for " + senderIds[0] + ": " + regId);
		Intent intent = new Intent(ACTION_REGISTRATION);
		intent.setComponent(serviceName(context));
		intent.putExtra(EXTRA_REGISTRATION_ID, regId);
		context.startService(intent);
	}

	public static boolean isRegisteredOnServer(Context context) {
		// No lifespan here; the real flag also expires after a set time.
		return prefs(context).getBoolean(KEY_ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		prefs(context).edit().putBoolean(KEY_ON_SERVER, flag).commit();
	}

	static void setRegistrationId(Context context, String regId) {
		prefs(context).edit().putString(KEY_REG_ID, regId).commit();
	}

	static ComponentName serviceName(Context context) {
		return new ComponentName(context.getPackageName(), context.getPackageName() + ".GCMIntentService");
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
