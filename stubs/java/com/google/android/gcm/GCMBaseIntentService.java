// Stand-in for the GCM client library's GCMBaseIntentService: the app's GCMIntentService extends
// it; each intent it is started with is handed to onRegistered / onUnregistered / onError (action
// com.google.android.c2dm.intent.REGISTRATION) or onMessage (com.google.android.c2dm.intent.RECEIVE).
// Not the real library.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public abstract class GCMBaseIntentService extends IntentService {
	private final String[] senderIds;

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService-" + (senderIds.length > 0 ? senderIds[0] : ""));
		this.senderIds = senderIds;
	}

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		Context context = getApplicationContext();
		String action = intent.getAction();
		if (GCMRegistrar.ACTION_REGISTRATION.equals(action)) {
			String regId = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
			String error = intent.getStringExtra(GCMRegistrar.EXTRA_ERROR);
			String unregistered = intent.getStringExtra(GCMRegistrar.EXTRA_UNREGISTERED);
			if (regId != null) {
				GCMRegistrar.setRegistrationId(context, regId);
				onRegistered(context, regId);
			} else if (unregistered != null) {
				GCMRegistrar.setRegistrationId(context, "");
				GCMRegistrar.setRegisteredOnServer(context, false);
				onUnregistered(context, unregistered);
			} else {
				// No retry here; the real class backs off and retries registration on
				// SERVICE_NOT_AVAILABLE.
				onError(context, error);
			}
		} else if (GCMRegistrar.ACTION_RECEIVE.equals(action)) {
			// Every RECEIVE goes to onMessage; the real class sends deleted-messages notices to
			// onDeletedMessages.
			onMessage(context, intent);
		} else {
			Log.e(GCMRegistrar.TAG, "unknown intent for senders " + java.util.Arrays.toString(senderIds) + ": " + action);
		}
	}
}
