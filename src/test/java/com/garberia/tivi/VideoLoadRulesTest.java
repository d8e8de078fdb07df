/*
 * Each test launches the home screen, appends a listSport function to the app's TV script, and
 * opens the sport tab at pager page 3. The function answers either with ask, naming itself as
 * callback and passing a state object that comes back as jsonSave, a method, a URL and arrays, or
 * with result and the list's JSON. Outcomes are read from the list's rows and from the error text
 * that sits beside the list.
 */
package com.garberia.tivi;

import android.view.View;
import android.widget.ListView;

import com.garberia.tivi.adapter.AdapterFragmentVideoLienQuan;
import com.garberia.tivi.tivionline990.R;

import org.junit.Test;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Date;

import static com.garberia.tivi.VideoTabJobsTest.firstText;
import static com.garberia.tivi.VideoTabJobsTest.videoList;
import static org.junit.Assert.assertEquals;

/** FragmentVideo.Load's request chain as the TV script drives it: GET, POST with a body array, an odd header array. */
public class VideoLoadRulesTest extends AppTestBase {

	/** Opens the sport tab with its list function replaced by the given one (the script is the server's to give). */
	ListView sportTab(HomeScreen home, String listSport) {
		// Appended last, so this listSport comes after any earlier definition in the script.
		application.jsCode = application.jsCode + "\n" + listSport;
		home.viewpager.setCurrentItem(3);
		return videoList(home, "sport");
	}

	static View error(ListView lv) {
		// The error text is a sibling of the list, so it is looked up from the list's parent.
		return ((View) lv.getParent()).findViewById(R.id.homescreen_fragment_video_tv);
	}

	@Test
	public void aPostWithABodyArrayThenAGetChainToTheList() {
		HomeScreen home = launch();
		String video = "[{\"vod_id\":\"r1\",\"vod_title\":\"Chuỗi POST rồi GET\",\"vod_image\":\"\",\"vod_desc\":\"\",\"vod_update\":\"0\","
				+ "\"channel_logo\":\"\",\"vod_view\":\"1\",\"vod_like\":\"0\",\"vod_share\":\"0\"}]";
		// Trace: the first call has an empty jsonSave and POSTs the video JSON under code
		// rule-chain; the next sees step 1 and GETs that code's schedule; the third sees step 2
		// and returns the GET's answer as the list.
		ListView lv = sportTab(home, "function listSport(util, input, headers) {\n"
				+ " var i = JSON.parse(String(input));\n"
				+ " if (i.jsonSave == '') return ask('listSport', {step: 1}, 'POST', 'http://tv.tvapp.example/api/post_lichchieu.php',"
				+ " [], '', '', ['code', 'rule-chain', 'content', '" + video.replace("'", "\\'") + "']);\n"
				+ " if (JSON.parse(i.jsonSave).step == 1) return ask('listSport', {step: 2}, 'GET',"
				+ " 'http://tv.tvapp.example/api/lichchieu.php?code=rule-chain', ['Accept', 'application/json']);\n"
				+ " return result(String(i.jsonResult));\n}");
		try {
			waitFor(() -> lv.getAdapter().getCount() > 1, 20000);
			assertEquals("Chuỗi POST rồi GET", firstText(lv.getAdapter(), 0));
			assertEquals(View.GONE, error(lv).getVisibility());
		} finally {
			// The POST stored a schedule on the shared server under code|today's date; removing it
			// keeps it out of later tests.
			server.postedSchedules.remove("rule-chain|" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		}
	}

	@Test
	public void aVideoWithNoImageOrDateListsAndOpensWithTheListBeside() {
		HomeScreen home = launch();
		// vod_image and vod_update are empty strings, so the row and the player must do without an
		// image and a date.
		String video = "[{\"vod_id\":\"r2\",\"vod_title\":\"Không ngày\",\"vod_image\":\"\",\"vod_desc\":\"\",\"vod_update\":\"\","
				+ "\"channel_logo\":\"\",\"vod_view\":\"1\",\"vod_like\":\"0\",\"vod_share\":\"0\"}]";
		ListView lv = sportTab(home, "function listSport(util, input, headers) { return result('" + video + "'); }");
		waitFor(() -> lv.getAdapter().getCount() > 1, 20000);
		assertEquals("Không ngày", firstText(lv.getAdapter(), 0));
		// Tapping row 0 plays the video and fills the list beside the player with this tab's
		// videos.
		lv.performItemClick(null, 0, 0);
		ListView beside = home.customLichChieu.findViewById(R.id.homescreen_lichchieu_lv);
		waitFor(() -> beside.getAdapter() instanceof AdapterFragmentVideoLienQuan, 20000);
		assertEquals("Không ngày", firstText(beside.getAdapter(), 0));
	}

	@Test
	public void anOddHeaderArrayEndsInTheErrorText() {
		HomeScreen home = launch();
		ListView lv = sportTab(home, "function listSport(util, input, headers) {\n"
				+ " return ask('listSport', {step: 1}, 'GET', 'http://vod.tvapp.example/hot/list?page=1', ['Accept']);\n}");
		waitFor(() -> error(lv).getVisibility() == View.VISIBLE, 20000);
	}

	@Test
	public void anUnreachableSourceShowsTheErrorText() throws Exception {
		HomeScreen home = launch();
		int closed;
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		// Nothing listens on the freed port, so the hot tab's first load fails; finally puts the
		// shared server's port back for later tests.
		System.setProperty("http.proxyPort", String.valueOf(closed));
		try {
			home.viewpager.setCurrentItem(2);
			ListView lv = videoList(home, "hot");
			waitFor(() -> error(lv).getVisibility() == View.VISIBLE, 20000);
		} finally {
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
		}
	}
}
