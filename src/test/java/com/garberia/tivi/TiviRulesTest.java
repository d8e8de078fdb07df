/*
 * Pins down the smaller rules the live TV features rest on. An ads entry opens a store link
 * instead of a stream, and a channel request's answer comes from a chosen source while a
 * superseded request gives nothing. Other tests cover the schedule adapter's pick of the live show
 * and the comma-joined favourites preference. They also check the fallback to the cached config
 * when the API answers with something unusable, and that runjs answers an empty string when a
 * function is missing or fails.
 */
package com.garberia.tivi;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.garberia.tivi.DAO.DAOChannel_tv;
import com.garberia.tivi.DAO.DAOChild;
import com.garberia.tivi.DAO.DAOLichChieu;
import com.garberia.tivi.adapter.AdapterLichChieu;
import com.garberia.tivi.request.Request;
import com.garberia.tivi.tivionline990.R;
import com.garberia.tivi.utils.Constant;
import com.garberia.tivi.utils.Util;
import com.garberia.update.UtilsUpdate;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the live TV jobs rest on. */
public class TiviRulesTest extends TiviTestBase {

	@Test
	public void playingAnAdsEntryOpensItsLinkNoStreamToastsAndASecondTapWithinASecondIsIgnored() {
		HomeScreen home = launch();
		// Group 1, child 4 is an ads entry: the tap starts a VIEW intent for its market link and
		// leaves the panel hidden.
		tapChannel(home, 1, 4);
		Intent ads = shadowOf(application).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, ads.getAction());
		assertEquals("market://details?id=com.example.phimhay", ads.getDataString());
		assertEquals(View.GONE, home.draggableView.getVisibility());

		tapChannel(home, 2, 2);
		// Two taps in quick succession: the second is ignored, so the panel shows Golf from group
		// 2 rather than group 1's second channel.
		tapChannel(home, 1, 1);
		assertEquals("Golf", ((android.widget.TextView) home.customLichChieu
				.findViewById(R.id.homescreen_lichchieu_actionbar_tvTitle)).getText().toString());
		// Golf's sources are all down
		String error = application.getString(R.string.main_play_error_vv_toast);
		// The toast comes only after every source has failed, so the test waits for it.
		until(() -> error.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aRequestTriesSourcesInPriorityOrderAndANewerOneSupersedesIt() {
		HomeScreen home = launch();
		// The expected stream comes from the api-tt24 source, though it is listed second.
		ArrayList<DAOChannel_tv> sources = new ArrayList<>(Arrays.asList(
				new DAOChannel_tv("b", "page-ts1", "http://live.tvapp.example/page/ts1.html", "getLinkPage", 1, 2),
				new DAOChannel_tv("a", "api-tt24", "http://live.tvapp.example/api/stream?ch=tt24", "getLinkApi", 1, 1)));
		application.listChannel.get(1).getListChild().add(new DAOChild("X", "X", "", "x", 999, "lc_bd", 0, sources));
		List<String> answers = new ArrayList<>();
		Request request = new Request(home);
		request.setOnActionFromRequest(new Request.onActionFromRequest() {
			@Override
			public void onSuccessM3u8(String m3u8) {
				answers.add(m3u8);
			}

			@Override
			public void onSuccessLichChieu(String json) {
				// A schedule mentioning bóng đá is reduced to lc_bd so the expected list stays
				// short.
				answers.add(json.contains("bóng đá") ? "lc_bd" : json);
			}
		});
		request.request(1, 0); // Thời Sự 1, superseded at once
		// The new child X is the last in group 1.
		request.request(1, application.listChannel.get(1).getListChild().size() - 1);
		until(() -> answers.size() == 2);
		// The pause and idle give a late answer from the first request time to arrive; any such
		// answer would make the list longer than two.
		sleep(500);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("lc_bd", "http://live.tvapp.example/hls/tt24/index.m3u8"), answers);
	}

	/**
	 * Builds a schedule whose shows start at the given times and returns the position the adapter
	 * marks as live.
	 */
	int live(String... times) {
		ArrayList<DAOLichChieu> list = new ArrayList<>();
		for (String time : times) {
			list.add(new DAOLichChieu(time, time, ""));
		}
		AdapterLichChieu adapter = new AdapterLichChieu(application, list);
		adapter.notifyDataSetChanged();
		return adapter.getCurrentposition();
	}

	@Test
	public void theLiveShowIsTheLastOneStartedByNow() {
		noon();
		// At noon, 12:00 has started and 13:00 has not, so position 1. 12:01 is still ahead, so
		// 11:59 at 0 is live, and when all have started, the last one, 2, is live.
		assertEquals(1, live("10:00", "12:00", "13:00"));
		assertEquals(0, live("11:59", "12:01", "13:00"));
		assertEquals(2, live("09:00", "10:00", "11:00"));
		assertEquals(-1, live("13:00", "14:00", "15:00")); // before the first show none is live: all take a reminder
		ArrayList<DAOLichChieu> list = new ArrayList<>(Arrays.asList(new DAOLichChieu("10:00", "a", ""),
				new DAOLichChieu("12:00", "b", ""), new DAOLichChieu("13:00", "c", "")));
		AdapterLichChieu adapter = new AdapterLichChieu(application, list);
		adapter.notifyDataSetChanged();
		ListView parent = new ListView(application);
		int[] alarm = new int[3];
		for (int i = 0; i < 3; i++) {
			// Each row is inflated fresh, so its alarm icon reflects only that position.
			alarm[i] = adapter.getView(i, null, parent).findViewById(R.id.homescreen_lichchieu_row_ivAlarm).getVisibility();
		}
		// no reminder for a past or the live show
		assertEquals(Arrays.asList(View.GONE, View.GONE, View.VISIBLE), Arrays.asList(alarm[0], alarm[1], alarm[2]));
	}

	@Test
	public void favouritesAreKeptCommaJoinedWithoutEmptyEntries() {
		HomeScreen home = launch();
		tapChannel(home, 1, 0);
		View heart = home.customLichChieu.findViewById(R.id.homescreen_lichchieu_rl_favorite);
		heart.performClick();
		// setDaoChild switches the panel to Thời Sự 2 without a new tap.
		home.customLichChieu.setDaoChild(1, 1);
		heart.performClick();
		assertEquals("101,102", application.pref.getString(Constant.FAVORITE_ID, null));
		home.customLichChieu.setDaoChild(1, 0);
		assertEquals(R.drawable.ic_favorite1, drawable(home.customLichChieu, R.id.homescreen_lichchieu_ic_favorite));
		// Removing 101 and adding it again moves it to the end, giving 102,101.
		heart.performClick();
		heart.performClick();
		assertEquals("102,101", application.pref.getString(Constant.FAVORITE_ID, null));

		ListView drawer = (ListView) home.findViewById(R.id.slder_menu_right_favorite_listview);
		until(() -> drawer.getChildCount() == 3);
		// Removing row 1's favourite leaves only 101.
		drawer.getChildAt(1).findViewById(R.id.slider_menu_right_favorite_row_ivFavorite).performClick();
		assertEquals("101", application.pref.getString(Constant.FAVORITE_ID, null));

		drawer.performItemClick(drawer.getChildAt(1), 1, 0);
		ActivityController<SelectFavoriteScreen> select = start(SelectFavoriteScreen.class);
		// Backing out of the select screen leaves both the preference and the favourites group
		// unchanged.
		select.get().onBackPressed();
		assertEquals("101", application.pref.getString(Constant.FAVORITE_ID, null));
		assertEquals(1, application.listChannel.get(0).getListChild().size());
	}

	@Test
	public void aBadApiReplyFallsBackToTheCachedReply() throws Exception {
		// The server answers 200 with an HTML body, so the request succeeds but the reply is not
		// the expected JSON.
		HttpServer junk = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		junk.createContext("/", ex -> {
			byte[] body = "<html>502 Bad Gateway</html>".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		junk.start();
		try {
			// Sends the app's requests to this server through the proxy setting.
			System.setProperty("http.proxyPort", String.valueOf(junk.getAddress().getPort()));
			File cache = new File(application.getFilesDir(), "js/json.txt");
			// Renaming a group in the cache tells cached data apart from served data.
			String cached = UtilsUpdate.readTxtFile(cache).replace("Thời sự", "Tin đã lưu");
			UtilsUpdate.writeTxtFile(cache, cached);
			launch();
			assertEquals("Tin đã lưu", application.listChannel.get(1).getName_group());
			// The unusable reply must not overwrite the cache.
			assertEquals(cached, UtilsUpdate.readTxtFile(cache));
		} finally {
			junk.stop(0);
		}
	}

	@Test
	public void runjsAnswersEmptyForAMissingFunctionOrAFailure() {
		// The script receives a Util, a JSON reply holding a stream link, and a string.
		ArrayList<Object> args = new ArrayList<Object>(Arrays.asList(new Util(),
				"{\"status\":1,\"data\":{\"stream\":\"http://live.tvapp.example/hls/x/index.m3u8\"}}", "u"));
		assertEquals("", application.runjs("getLinkApi", args)); // no script yet
		launch();
		assertEquals("http://live.tvapp.example/hls/x/index.m3u8", application.runjs("getLinkApi", args));
		// An unknown function name also gives an empty string.
		assertEquals("", application.runjs("getLinkNowhere", args));
		// With a null in place of the Util, getLinkPage fails, and the failure comes back as an
		// empty string rather than an exception.
		assertEquals("", application.runjs("getLinkPage", new ArrayList<Object>(Arrays.asList(null, "<p/>", "u"))));
	}
}
