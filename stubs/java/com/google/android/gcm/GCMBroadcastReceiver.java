// Stand-in for the GCM client library's GCMBroadcastReceiver: a push (broadcast with action
// com.google.android.c2dm.intent.RECEIVE or REGISTRATION) is passed on to the app's
// <package>.GCMIntentService. Not the real library.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(intent);
		service.setComponent(GCMRegistrar.serviceName(context));
		// Holds no wake lock, unlike the real receiver.
		context.startService(service);
	}
}
