/*
 * Signs in on the first launch and checks that the server recorded the token for the stored device
 * id. It then launches again to see the sign-in skipped, and plays a sport video whose detail
 * script sends that token.
 */
package com.garberia.tivi;

import android.graphics.SurfaceTexture;
import android.widget.ListView;

import com.garberia.tivi.utils.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static com.garberia.tivi.VideoTabJobsTest.advance;
import static com.garberia.tivi.VideoTabJobsTest.lastPrepared;
import static com.garberia.tivi.VideoTabJobsTest.videoList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The FPT sign-in after the left drawer's menu loads; its tokens reach the video tabs' scripts. */
public class FptJobsTest extends AppTestBase {

	@Test
	public void signsInOnceAndTheSportTabPlaysWithTheToken() {
		HomeScreen home = launch();
		waitFor(() -> application.pref.getBoolean(Constant.FPT_PLAY_STATUS_LOGIN, false), 20000);
		String token = application.pref.getString(Constant.FPTPLAY_ACCESSTOKEN, "");
		// server.fptTokens maps each issued token to the device id it was issued for.
		assertEquals(application.pref.getString(Constant.FPTPLAY_XDID, ""), server.fptTokens.get(token));
		int signIns = server.fptTokens.size();

		launch(); // the menu loads again: no second sign-in
		// This log line shows that the second menu load took the signed-in path, so the token
		// count must not grow.
		waitFor(() -> ShadowLog.getLogsForTag("tivionline").stream().anyMatch(item -> item.msg.equals("da login fpt")), 20000);
		assertEquals(signIns, server.fptTokens.size());

		home.videoViewDragg.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180); // the device's part
		home.viewpager.setCurrentItem(3);
		ListView lv = videoList(home, "sport");
		waitFor(() -> lv.getAdapter().getCount() > 1, 20000);
		lv.performItemClick(null, 0, 0); // the detail needs the sign-in's token
		waitFor(() -> { advance(100); return "http://live.tvapp.example/hls/vod-s01/index.m3u8".equals(lastPrepared()); }, 20000);
		// The first token is still known to the server after playback.
		assertTrue(server.fptTokens.containsKey(token));
	}
}
