/*
 * Checks how the list adapters place ad slots among videos. A row counts as an ad when its video
 * part is GONE. The first test compares the hot tab's rows with the server's TSV titles and taps a
 * video past three slots. The second builds both adapters directly under small configs. The last
 * lets the real config arrive and watches an empty slot ask the ad network.
 */
package com.garberia.tivi;

import android.content.pm.PackageInfo;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garberia.tivi.DAO.DAOVideo;
import com.garberia.tivi.DAO.YOUTUBEDAOVideo;
import com.garberia.tivi.adapter.AdapterFragmentVideo;
import com.garberia.tivi.adapter.AdapterYoutubeHome;
import com.garberia.tivi.tivionline990.R;
import com.garberia.update.dao.AdsConfigDAO;
import com.garberia.update.dao.ControlAdsDAO;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.garberia.tivi.VideoTabJobsTest.advance;
import static com.garberia.tivi.VideoTabJobsTest.lastPrepared;
import static com.garberia.tivi.VideoTabJobsTest.videoList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ad slots among a video tab's rows (server config: start 3, offset 4): rows to videos and back. */
public class AdSlotRulesTest extends AppTestBase {

	/** The Video Hot tab with all its pages (14 videos) listed. */
	ListView hotTab(HomeScreen home) {
		// Page index 2 of the view pager is the hot tab.
		home.viewpager.setCurrentItem(2);
		ListView lv = videoList(home, "hot");
		waitFor(() -> lv.getAdapter().getCount() > 1, 20000);
		// Selecting the last row, the footer, makes the tab load its next page. 14 videos, slots
		// at rows 3, 8 and 13, and the footer give 18 rows.
		waitFor(() -> { lv.setSelection(lv.getAdapter().getCount() - 1); advance(20); return lv.getAdapter().getCount() >= 18; }, 20000);
		return lv;
	}

	@Test
	public void rowsSkipTheAdSlotsAndATapPlaysTheRowsVideo() throws Exception {
		HomeScreen home = launch();
		ListView lv = hotTab(home);
		List<String[]> hot = new ArrayList<>();
		// Each hot line splits into columns: column 1 is the id used in the stream link, and
		// column 2 is the title shown.
		for (String line : Files.readAllLines(Paths.get("stubs/server/data/vod/videos.tsv")))
			if (line.startsWith("hot\t")) hot.add(line.split("\t"));
		int rows = lv.getAdapter().getCount() - 1, videos = 0; // less the footer
		for (int row = 0; row < rows; row++) {
			View view = lv.getAdapter().getView(row, null, lv);
			boolean ad = view.findViewById(R.id.homescreen_fragment_video_item_rl).getVisibility() == View.GONE;
			// With start 3 and offset 4, three videos come first, then a slot, then a slot after
			// every four more, so rows 3, 8 and 13 are slots.
			assertEquals("row " + row, row >= 3 && (row - 3) % 5 == 0, ad);
			if (!ad) assertEquals(hot.get(videos++)[2], visibleTexts(view).get(0));
		}
		assertTrue(videos >= 12);
		// Counts the first slot plus one per four videos after the third: 14 + (14 - 3) / 4 + 1 =
		// 14 + 2 + 1 = 17 rows.
		assertEquals(videos + (videos - 3) / 4 + 1, rows); // a slot after every four videos from the fourth

		home.videoViewDragg.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180); // the device's part
		// Rows 0-2 hold videos 0-2, rows 4-7 videos 3-6 and rows 9-12 videos 7-10, so row 14 is
		// video 11, whose id appears in the expected link.
		lv.performItemClick(null, 14, 0); // rows 3, 8 and 13 are ads
		waitFor(() -> { advance(100); return ("http://live.tvapp.example/hls/vod-" + hot.get(11)[1] + "/index.m3u8").equals(lastPrepared()); }, 20000);
	}

	/** The rows of a video tab and of the YouTube list for videos "v0".."v(n-1)" under an ads config: "ad" or the title. */
	List<List<String>> rows(int start, int offset, int videos) {
		// Only the fifth and sixth values, start and offset, vary; the custom ad list is empty.
		application.setControlAdsDAO(new ControlAdsDAO(new AdsConfigDAO(0, 0, 0, 0, start, offset, 100, "", "", "", "", "", "", "", ""), new ArrayList<>()));
		ArrayList<DAOVideo> tab = new ArrayList<>();
		ArrayList<YOUTUBEDAOVideo> youtube = new ArrayList<>();
		for (int i = 0; i < videos; i++) {
			tab.add(new DAOVideo("id" + i, "v" + i, "", "", "0", "", "1", "0", "0"));
			youtube.add(new YOUTUBEDAOVideo("v" + i, "id" + i, "http://i.ytimg.com/vi/id" + i + "/mqdefault.jpg", "1:00", "1"));
		}
		List<List<String>> both = new ArrayList<>();
		// Both adapters get the same config and titles, so their row lists must come out equal.
		for (BaseAdapter adapter : new BaseAdapter[]{new AdapterFragmentVideo(application, tab), new AdapterYoutubeHome(application, youtube)}) {
			boolean isTab = adapter instanceof AdapterFragmentVideo;
			List<String> rows = new ArrayList<>();
			for (int row = 0; row < adapter.getCount(); row++) {
				View view = adapter.getView(row, null, null);
				boolean ad = view.findViewById(isTab ? R.id.homescreen_fragment_video_item_rl : R.id.homescreen_fragment_youtube_home_row_rl).getVisibility() == View.GONE;
				rows.add(ad ? "ad" : ((TextView) view.findViewById(isTab ? R.id.homescreen_fragment_video_item_tvTitle
						: R.id.homescreen_fragment_youtube_home_row_tvTitle)).getText().toString());
			}
			both.add(rows);
		}
		return both;
	}

	@Test
	public void rowsBeforeTheFirstAdAndListsShorterThanItKeepEveryVideo() {
		// Start 6 and offset 2 over 10 videos put a slot after v5, v7 and v9: 10 + (10 - 6) / 2 +
		// 1 = 13 rows, the last of them a slot.
		List<String> sixThenEveryTwo = Arrays.asList("v0", "v1", "v2", "v3", "v4", "v5", "ad", "v6", "v7", "ad", "v8", "v9", "ad");
		assertEquals(Arrays.asList(sixThenEveryTwo, sixThenEveryTwo), rows(6, 2, 10));
		// Five videos never reach start 10, so no slot is added.
		List<String> beforeTheFirst = Arrays.asList("v0", "v1", "v2", "v3", "v4");
		assertEquals(Arrays.asList(beforeTheFirst, beforeTheFirst), rows(10, 4, 5));
	}

	@Test
	public void withNoCustomAdTheSlotAsksTheNetworkAndHidesOnNoFill() {
		for (String pkg : new String[]{"com.example.phimhay", "com.example.docbao"}) { // the VN ads' apps are installed
			PackageInfo info = new PackageInfo();
			info.packageName = pkg;
			shadowOf(application.getPackageManager()).installPackage(info);
		}
		HomeScreen home = launch();
		// Waits until Update has stored the server's answer, which has a custom list and start 3.
		waitFor(() -> application.getControlAdsDAO().getListadsCustomDAO() != null
				&& application.getControlAdsDAO().getAdsConfigDAO().getStart_video_show_thumbai() == 3, 20000);
		ListView lv = hotTab(home);
		// Row 8 is the second slot under start 3 and offset 4.
		View slot = lv.getAdapter().getView(8, null, lv);
		View adView = slot.findViewById(R.id.homescreen_fragment_video_item_llAdview);
		// Until the network answers, the slot shows the ad view.
		assertEquals(View.VISIBLE, adView.getVisibility());
		shadowOf(Looper.getMainLooper()).idle(); // the network's answer: no fill
		assertEquals(View.GONE, adView.getVisibility());
		assertEquals(View.GONE, slot.findViewById(R.id.homescreen_fragment_video_item_rl).getVisibility());
	}
}
