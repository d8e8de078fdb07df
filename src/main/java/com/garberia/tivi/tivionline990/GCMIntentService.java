/*
 * Receives push messages from Google Cloud Messaging and turns each one into a system notification
 * that opens SplashScreen. On registration it sends the new registration ID to the app's server.
 * The base class, built with Constant.SENDER_ID, calls onMessage, onError, onRegistered and
 * onUnregistered. onRegistered runs the nested RegisterGCM steps in order: fetch IP details, post
 * them with the token, app code and device ID, then record the server's boolean status through
 * GCMRegistrar. Errors inside onMessage and the registration steps are logged and swallowed rather
 * than thrown.
 */
package com.garberia.tivi.tivionline990;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Build;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.garberia.tivi.SplashScreen;
import com.garberia.tivi.utils.Constant;
import com.garberia.tivi.utils.Log;
import com.garberia.update.UtilsUpdate;

import java.net.URLEncoder;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService {

	public GCMIntentService() {
		super(Constant.SENDER_ID);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		try {
			// Both extras come from the intent's Bundle. If the intent has no extras this throws,
			// the catch below logs it, and no notification is shown. A missing key gives a null
			// title or text.
			String title = intent.getExtras().getString("title");
			String alert = intent.getExtras().getString("alert");

			Log.d("message GCM receive: " + title + " - " + alert);

			PendingIntent resultPendingIntent = PendingIntent.getActivity(
					context, 0, new Intent(context, SplashScreen.class), 0);

			NotificationManager mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			Notification notification;
			// From Jelly Bean on, BigTextStyle lets long alert text expand. Older releases get a
			// single-line notification built with the older getNotification call.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				notification = new Notification.Builder(context)
						.setContentTitle(title)
						.setContentText(alert)
						.setStyle(
								new Notification.BigTextStyle().bigText(alert))
						.setSmallIcon(R.drawable.icon)
						.setContentIntent(resultPendingIntent)
						.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
						.setAutoCancel(true)
						.build();
			} else {
				notification = new Notification.Builder(context)
						.setContentTitle(title)
						.setContentText(alert)
						.setSmallIcon(R.drawable.icon)
						.setContentIntent(resultPendingIntent)
						.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
						.setAutoCancel(true)
						.getNotification();
			}

			// A random ID in 0..9999 keeps earlier notifications from being replaced. Two messages
			// that draw the same number do replace each other.
			int notificationId = new Random().nextInt(10000);
			mNotificationManager.notify(notificationId, notification);
		} catch (Exception e) {
			Log.e("error onMessage GCM: " + e.getMessage());
		}
	}

	@Override
	protected void onError(Context context, String errorId) {
		if (errorId != null) {
			Log.e("error GCM: " + errorId);
		}
	}

	@Override
	protected void onRegistered(Context context, String regId) {
		Log.d("register GCM regID: " + regId);
		// Server registration runs here, on the service's own worker thread, so the service and
		// its wake lock last until it is done. Its result is stored through
		// GCMRegistrar.setRegisteredOnServer.
		new RegisterGCM().doInBackground(regId);
	}

	@Override
	protected void onUnregistered(Context context, String regId) {

	}

	class RegisterGCM extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			// lấy thông tin ip
			String resultIpInfor = "";
			// The IP lookup is best-effort: on failure resultIpInfor stays empty and registration
			// still goes ahead with an empty info field.
			try {
				OkHttpClient client = new OkHttpClient();
				Request request = new Request.Builder().url(Constant.IPINFOR).build();
				Response response = client.newCall(request).execute();
				resultIpInfor = response.body().string();
			} catch (Exception e) {
				Log.e("error request ipinfor: " + e.getMessage());
			}

			// register gcm
			try {
				MediaType JSON = MediaType.parse("application/x-www-form-urlencoded");

				OkHttpClient client = new OkHttpClient();

				// The body is a form-encoded string. Only the IP info goes through URLEncoder; the
				// token, app code and device ID are inserted as they are.
				String stringParams = "token_id=" + params[0] + "&code=" + getResources().getString(R.string.code_app)
						+ "&deviceID=" + UtilsUpdate.getDeviceID(GCMIntentService.this) + "&info="
						+ URLEncoder.encode(resultIpInfor, "UTF-8");
				RequestBody body = RequestBody.create(JSON, stringParams);

				Request request = new Request.Builder().url(Constant.SERVER_RESGISTER_GCM).post(body).build();
				Response response = client.newCall(request).execute();
				JSONObject json = new JSONObject(response.body().string());
				// getBoolean throws if the reply is not JSON or lacks "status". In that case
				// setRegisteredOnServer is never reached.
				boolean status = json.getBoolean("status");

				Log.d("status register GCM: " + status);
				GCMRegistrar.setRegisteredOnServer(GCMIntentService.this, status);
			} catch (Exception e) {
				Log.e("error register GCM: " + e.getMessage());
			}

			return null;
		}

	}
}
