/*
 * Base for tests that run the whole app under Robolectric. Each test sends the app's HTTP through
 * StubServer, launches the splash activity, builds the HomeScreen it starts, and then polls the
 * main looper while background threads answer. waitFor is the only way these tests let real
 * threads make progress; visibleTexts reads a row as the user would see it.
 */
package com.garberia.tivi;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as Android starts it: the stand-in server as the HTTP proxy, the launcher activity,
 * then the activity it opens; the main looper is run until the app's background work has answered.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTestBase {
	/**
	 * The field is static, so the server starts on first use and later tests reuse it.
	 */
	static StubServer server;

	protected MainApplication application;

	@Before
	public void startServer() throws Exception {
		if (server == null) {
			// Port 0 lets the system pick a free port, which port() reads back.
			server = StubServer.start(0);
		}
		// The JVM's default proxy selector reads these properties, so the app's plain http
		// requests go to the server whatever their host.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		application = (MainApplication) RuntimeEnvironment.getApplication();
	}

	/** Launches SplashScreen as the launcher does and returns the HomeScreen it opens, once its channels are there. */
	protected HomeScreen launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(application, SplashScreen.class.getName());
		Robolectric.buildActivity(SplashScreen.class, main).setup();
		HomeScreen home = start(HomeScreen.class).get();
		// the channel list is filled off the main thread; the screen shows it once the progress bar is gone
		waitFor(() -> home.progressbar.getVisibility() == View.GONE, 20000);
		return home;
	}

	/** Builds the activity that the app asked to start last, as Android would. */
	protected <T extends Activity> ActivityController<T> start(Class<T> type) {
		// getNextStartedActivity takes the intent off the queue, so each started activity is built
		// once and a second launch() sees only its own.
		Intent next = shadowOf(application).getNextStartedActivity();
		assertTrue("no activity started", next != null);
		assertTrue("started " + next.getComponent(), next.getComponent().getClassName().equals(type.getName()));
		return Robolectric.buildActivity(type, next).setup();
	}

	/** Runs the main looper until the condition holds, or fails after the given time. */
	protected static void waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Runs callbacks posted to the main thread, such as AsyncTask results; the sleep gives
			// background threads time to post more.
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// One more pass after the condition holds runs anything posted while it was being checked.
		ShadowLooper.idleMainLooper();
	}

	/** The texts of the visible TextViews under the view, in layout order. */
	protected static List<String> visibleTexts(View view) {
		List<String> texts = new ArrayList<>();
		collectTexts(view, texts);
		return texts;
	}

	private static void collectTexts(View view, List<String> texts) {
		// A hidden or gone view is skipped along with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), texts);
			}
		}
	}
}
