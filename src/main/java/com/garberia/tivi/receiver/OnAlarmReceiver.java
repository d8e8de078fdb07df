/*
 * Handles a reminder's broadcast: a "cancel" extra of "true" ends it silently, anything else posts
 * a notice with the given title and content. Missing extras, or any failure while building the
 * notice, end in the catch, which only logs.
 */
package com.garberia.tivi.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;

import com.garberia.tivi.SplashScreen;
import com.garberia.tivi.tivionline990.R;
import com.garberia.tivi.utils.Log;

import java.util.Random;

/**
 * A schedule reminder's alarm (set by AdapterLichChieu). Extra "cancel" "false": notifies the
 * show's "title" and "content", opening the app; "true": the reminder was cancelled, no notice.
 */
public class OnAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// If the intent has no extras this throws, and the catch below logs it.
			String cancel = intent.getExtras().getString("cancel");
			if ("true".equals(cancel)) {
				Log.d("alarm lich chieu cancelled");
				return;
			}
			String title = intent.getExtras().getString("title");
			String content = intent.getExtras().getString("content");
			Log.d("alarm lich chieu: " + title + " - " + content);

			// Tapping the notice opens SplashScreen, which goes on to HomeScreen; every reminder
			// uses request code 0 and the same intent.
			PendingIntent resultPendingIntent = PendingIntent.getActivity(
					context, 0, new Intent(context, SplashScreen.class), PendingIntent.FLAG_IMMUTABLE);

			NotificationManager mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			Notification notification = new Notification.Builder(context)
					.setContentTitle(title)
					.setContentText(content)
					.setStyle(new Notification.BigTextStyle().bigText(content))
					.setSmallIcon(R.drawable.icon)
					.setContentIntent(resultPendingIntent)
					.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
					.setAutoCancel(true)
					.build();

			// A random id from 0 to 9999, so separate reminders usually stack rather than replace
			// each other; two that draw the same id replace each other.
			mNotificationManager.notify((new Random()).nextInt(10000), notification);
		} catch (Exception e) {
			Log.e("error alarm lich chieu: " + e.getMessage());
		}
	}
}
