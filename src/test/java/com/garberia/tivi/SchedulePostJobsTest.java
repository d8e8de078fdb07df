/*
 * Checks that, with Constant.isDebugging on, opening the right drawer posts today's schedule of
 * one channel to the server, keyed by its calendar code and the date.
 */
package com.garberia.tivi;

import com.garberia.tivi.tivionline990.R;
import com.garberia.tivi.utils.Constant;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertTrue;

/** In a debug build, opening the right drawer posts the channels' schedules. */
public class SchedulePostJobsTest extends AppTestBase {

	@Test
	public void openingTheRightDrawerPostsTheSchedulesWhenDebugging() {
		HomeScreen home = launch();
		String key = application.listChannel.get(1).getListChild().get(0).getCode_calendar() + "|"
				+ new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// Removed first, so the wait below passes only on a fresh post.
		server.postedSchedules.remove(key);
		Constant.isDebugging = true;
		try {
			home.findViewById(R.id.homescreen_actionbar_rlSelectFavorite).performClick();
			waitFor(() -> server.postedSchedules.containsKey(key), 20000);
			assertTrue(server.postedSchedules.get(key).startsWith("[{\"time\":"));
		} finally {
			// The flag is static and outlives this test, so it is turned off even when an
			// assertion fails.
			Constant.isDebugging = false;
			// the posted schedules would answer the other tests' schedule requests
			server.postedSchedules.clear();
		}
	}
}
