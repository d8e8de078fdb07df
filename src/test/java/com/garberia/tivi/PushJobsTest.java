/*
 * Follows push messaging from registration to a notification. The first launch starts a
 * registration service, and the test runs its answer through GCMIntentService. The token must then
 * reach the server's gcmTokens under the device ID, and a second launch must start no new
 * registration. A pushed message run through the same service must post one notification with its
 * title and text, whose tap opens SplashScreen.
 */
package com.garberia.tivi;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.garberia.tivi.tivionline990.GCMIntentService;
import com.garberia.update.UtilsUpdate;
import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Push registration at start, the token posted to the token server, a pushed message's notification. */
public class PushJobsTest extends AppTestBase {

	@Test
	public void registersAtStartPostsTheTokenAndNotifiesAPushedMessage() throws Exception {
		launch();
		// Robolectric records started services instead of running them, so the intent is taken
		// from the shadow and handled by hand.
		Intent registration = shadowOf(application).getNextStartedService(); // the push service's answer
		Robolectric.buildIntentService(GCMIntentService.class, registration).create().handleIntent();
		// The token is posted in the background, so the map is read only after GCMRegistrar marks
		// it registered on the server.
		waitFor(() -> GCMRegistrar.isRegisteredOnServer(application), 20000);
		String token = GCMRegistrar.getRegistrationId(application);
		assertEquals(token, server.gcmTokens.get(UtilsUpdate.getDeviceID(application)));

		launch(); // registered: no new registration
		assertNull(shadowOf(application).getNextStartedService());

		Intent push = new Intent(GCMRegistrar.ACTION_RECEIVE).setClassName(application, GCMIntentService.class.getName())
				.putExtra("title", "VTV1").putExtra("alert", "Thời sự 19h sắp bắt đầu");
		Robolectric.buildIntentService(GCMIntentService.class, push).create().handleIntent();
		NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> notifications = shadowOf(manager).getAllNotifications();
		assertEquals(1, notifications.size());
		assertEquals("VTV1", notifications.get(0).extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Thời sự 19h sắp bắt đầu", notifications.get(0).extras.getString(Notification.EXTRA_TEXT));
		// Sending the content intent only records the activity it starts, so the next started
		// activity shows where a tap leads.
		notifications.get(0).contentIntent.send();
		assertEquals(SplashScreen.class.getName(), shadowOf(application).getNextStartedActivity().getComponent().getClassName());
	}
}
