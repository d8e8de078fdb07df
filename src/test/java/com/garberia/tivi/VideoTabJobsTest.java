/*
 * The video tab tests run the main looper by hand, with advance or settle, while the list loads in
 * the background, and read results from the adapter's rows and from the app's log under the
 * tivionline tag. hotPages parses each requested page number from that log so tests can count and
 * order page loads, and lastPrepared gives the stream the player last logged. videoList and
 * firstText are also used by other test classes, so their behaviour is shared.
 */
package com.garberia.tivi;

import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garberia.tivi.adapter.AdapterFragmentVideoLienQuan;
import com.garberia.tivi.fragment.FragmentVideo;
import com.garberia.tivi.tivionline990.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A video tab lists its source's videos page by page; a tap plays one with the tab's list beside it. */
public class VideoTabJobsTest extends AppTestBase {

	@Test
	public void videoTabListsPagesAndPlaysAVideoWithTheListBeside() {
		HomeScreen home = launch();
		home.viewpager.setCurrentItem(2);
		ListView lv = videoList(home, "hot");
		waitFor(() -> lv.getAdapter().getCount() > 1, 20000);
		assertEquals("Khoảnh khắc ấn tượng trong tuần", firstText(lv.getAdapter(), 0));
		// The first page's row count, ad rows included; the next page must push the count above
		// it.
		int firstPage = lv.getAdapter().getCount();

		lv.setSelection(firstPage - 1); // the end of the list asks for the next page
		// Advancing the clock in 20 ms steps lets the scroll's request and its answer reach the
		// list.
		waitFor(() -> { advance(20); return lv.getAdapter().getCount() > firstPage; }, 20000);
		assertTrue(visibleTexts(rowView(lv, 4)).contains("Ẩm thực đường phố"));

		// The player needs a surface before it can prepare, so the test hands one over directly.
		home.videoViewDragg.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180); // the device's part
		lv.performItemClick(null, 4, 0); // row 3 is an ad slot: row 4 is the fourth video
		// The check passes once the player has logged this stream URL.
		waitFor(() -> { advance(100); return "http://live.tvapp.example/hls/vod-h04/index.m3u8".equals(lastPrepared()); }, 20000);
		waitFor(() -> home.findViewById(R.id.homescreen_videoview_dragg_pb).getVisibility() == View.GONE, 20000);
		assertEquals(View.VISIBLE, home.draggableView.getVisibility());
		ListView beside = home.customLichChieu.findViewById(R.id.homescreen_lichchieu_lv);
		assertTrue(beside.getAdapter() instanceof AdapterFragmentVideoLienQuan);
		assertEquals(View.GONE, home.customLichChieu.findViewById(R.id.homescreen_lichchieu_pb).getVisibility());
		// The title at row 4 of the tab's list sits at row 3 of the list beside the player.
		assertTrue(visibleTexts(beside.getAdapter().getView(3, null, beside)).contains("Ẩm thực đường phố"));

		beside.performItemClick(null, 0, 0); // a tap beside plays that video in place
		waitFor(() -> { advance(100); return "http://live.tvapp.example/hls/vod-h01/index.m3u8".equals(lastPrepared()); }, 20000);
	}

	@Test
	public void pastTheLastPageTheListStopsAskingForPages() {
		HomeScreen home = launch();
		home.viewpager.setCurrentItem(2);
		ListView lv = videoList(home, "hot");
		// 14 videos, six a page: scrolls to the end ask for pages 2 and 3, then page 4 has none
		waitFor(() -> { lv.setSelection(lv.getCount() - 1); advance(20); return hotPagesAsked() >= 4; }, 20000);
		// The first settle lets the last answer arrive before the count is taken.
		settle();
		int asked = hotPagesAsked();
		settle(); // the list lies at its end and asks for nothing more
		assertEquals(asked, hotPagesAsked());
		lv.setSelection(lv.getCount() - 1);
		settle(); // a further scroll to the end retries once (FragmentVideo's failure path), no more
		// At most one more page request is allowed, for the single retry.
		assertTrue(hotPagesAsked() <= asked + 1);
	}

	@Test
	public void aPageThatFailedIsAskedForAgain() throws Exception {
		HomeScreen home = launch();
		// Saved so the shared server's port can be put back once page 1 has failed.
		String port = System.getProperty("http.proxyPort");
		try (ServerSocket closed = new ServerSocket(0)) { // the network is down
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		home.viewpager.setCurrentItem(2);
		ListView lv = videoList(home, "hot");
		View error = ((View) lv.getParent()).findViewById(R.id.homescreen_fragment_video_tv);
		waitFor(() -> error.getVisibility() == View.VISIBLE, 20000); // page 1 fails
		System.setProperty("http.proxyPort", port);
		waitFor(() -> { lv.setSelection(lv.getCount() - 1); advance(20); return lv.getAdapter().getCount() > 1; }, 20000);
		// Two leading 1s show the failed page was asked for again before any later page.
		assertEquals(Arrays.asList("1", "1"), hotPages().subList(0, 2)); // the failed page again, not the one after it
		assertEquals("Khoảnh khắc ấn tượng trong tuần", firstText(lv.getAdapter(), 0));
	}

	/** The pages the Video Hot tab asked for, in order (the TV script's requests in the app's log). */
	static List<String> hotPages() {
		List<String> pages = new ArrayList<>();
		// Only lines of the listHot function for /hot/list count; the regex keeps the digits after
		// page=, and (?s) lets .* cross line breaks in a message.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("tivionline"))
			if (item.msg.startsWith("load video vtvgo. function: listHot.") && item.msg.contains("/hot/list?page="))
				pages.add(item.msg.replaceAll("(?s).*/hot/list\\?page=(\\d+).*", "$1"));
		return pages;
	}

	static int hotPagesAsked() {
		return hotPages().size();
	}

	/** Runs the main looper for a second while background work answers. */
	static void settle() {
		// The end is wall time, not the looper's clock, so the looper keeps being advanced for a
		// real second.
		long end = System.currentTimeMillis() + 1000;
		waitFor(() -> { advance(50); return System.currentTimeMillis() > end; }, 5000);
	}

	/** The video tab's list of the tab with that code, once its fragment is there. */
	static ListView videoList(HomeScreen home, String code) {
		Fragment[] found = new Fragment[1];
		// Polls until a FragmentVideo whose code argument matches has a view; a later match
		// overwrites an earlier one.
		waitFor(() -> {
			for (Fragment f : home.getSupportFragmentManager().getFragments())
				if (f instanceof FragmentVideo && code.equals(f.getArguments().getString("code")) && f.getView() != null)
					found[0] = f;
			return found[0] != null;
		}, 20000);
		return found[0].getView().findViewById(R.id.homescreen_fragment_video_lv);
	}

	static View rowView(ListView lv, int row) {
		// Builds a new row with no convert view, so the row need not be on screen.
		return lv.getAdapter().getView(row, null, lv);
	}

	static String firstText(ListAdapter adapter, int row) {
		List<String> texts = visibleTexts(adapter.getView(row, null, null));
		// An empty string when the row shows no text.
		return texts.isEmpty() ? "" : texts.get(0);
	}

	/** Runs the main looper's clock on by that many ms. */
	static void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The stream the player was last asked to play (the app's own log), null when none. */
	static String lastPrepared() {
		String url = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("tivionline"))
			if (item.msg.startsWith("exo prepare: ")) url = item.msg.substring(13);
		return url;
	}
}
