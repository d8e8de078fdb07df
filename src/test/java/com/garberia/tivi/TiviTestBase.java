/*
 * Shared helpers for the live TV tests: they run the main looper's clock until a condition holds,
 * find a channel's icon in the Tivi tab's expandable list, set the default time zone so local time
 * reads noon, and point the HTTP proxy at a closed port. The zone read when the class loads is put
 * back after every test by restoreZone, so zone changes never carry over into the next test.
 */
package com.garberia.tivi;

import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.garberia.tivi.tivionline990.R;

import org.junit.After;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the live TV tests: the Tivi tab's icons, the main looper's clock, the local time of day. */
abstract class TiviTestBase extends AppTestBase {
	static final TimeZone ZONE = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(ZONE);
	}

	/** Makes the local time of day 12:00 now (the app and the stand-in schedule read the default zone). */
	static void noon() {
		long now = System.currentTimeMillis();
		// The offset is noon minus the ms already past midnight UTC, so local time reads 12:00;
		// e.g. at 03:00 UTC it is 12h − 3h = +9h, and at 18:00 UTC it is −6h. The offset always
		// lies between −12h and +12h, about ±4.3e7 ms, so the int cast keeps it.
		TimeZone.setDefault(new SimpleTimeZone((int) (12 * 3600000L - now % 86400000L), "noon"));
	}

	/** Points the app at a closed port as its proxy (the next test's start restores it). */
	void serverDown() throws IOException {
		// Binding port 0 takes a free port, and closing it at once leaves a port nothing listens
		// on, so every proxied request is refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		// Pooled connections are dropped so none opened through the old proxy port is reused.
		application.okHttpClient.connectionPool().evictAll();
	}

	/** Runs the main looper, its clock moving on, until the condition holds. */
	static void until(BooleanSupplier condition) {
		waitFor(() -> {
			if (condition.getAsBoolean()) {
				return true;
			}
			// Each failed check moves the looper's clock 100 ms so delayed posts run; the 20000
			// passed to waitFor bounds the whole wait.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return false;
		}, 20000);
	}

	/** The Tivi tab's icon of a channel: its group (1.. in application.listChannel) and its index there. */
	ImageView icon(HomeScreen home, int group, int child) {
		home.viewpager.setCurrentItem(1);
		ExpandableListView lv = (ExpandableListView) home.findViewById(R.id.homescreen_fragment_tivi_exlv);
		until(() -> lv.getChildCount() > 0);
		// Each row holds three icons, so child 4 of group 2 is row 1 (4 / 3) of group index 1 and
		// its second icon (4 % 3); the flat position minus the first visible one gives the child
		// view, so the row must be among the laid-out rows.
		int flat = lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group - 1, child / 3));
		View row = lv.getChildAt(flat - lv.getFirstVisiblePosition());
		int[] ids = {R.id.homescreen_fragment_tivi_row_item_iv1, R.id.homescreen_fragment_tivi_row_item_iv2,
				R.id.homescreen_fragment_tivi_row_item_iv3};
		return (ImageView) row.findViewById(ids[child % 3]);
	}

	/** Taps a channel on the Tivi tab. */
	void tapChannel(HomeScreen home, int group, int child) {
		icon(home, group, child).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Wraps the interruption so callers need not declare it, and the test fails instead of
			// going on.
			throw new AssertionError(e);
		}
	}

	static int drawable(View view, int id) {
		return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
