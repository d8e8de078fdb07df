/*
 * Tests of the YouTube side of the home screen: each launches HomeScreen, waits for the YouTube
 * list through youtubeList, then acts through views, popup windows and the drawer's lists. Checks
 * read row titles, toasts, started intents and what dbHelper stored. The list keeps one view for
 * home, search results, watch-later and drawer picks, so titles compares its contents with fixed
 * lists such as HOME after each action. Menu taps rely on the popup Robolectric last recorded for
 * the application, and drawer taps wait until the showing list has the wanted row.
 */
package com.garberia.tivi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garberia.tivi.DAO.YOUTUBEDAOChannel;
import com.garberia.tivi.DAO.YOUTUBEDAOVideo;
import com.garberia.tivi.tivionline990.R;
import com.garberia.tivi.utils.Constant;
import com.garberia.update.UtilsUpdate;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The YouTube tab, its search, the player screen, the video menu and the left drawer. */
public class YoutubeJobsTest extends AppTestBase {
	/**
	 * The home list's video titles in row order, also expected after a return to the homepage.
	 */
	static final List<String> HOME = Arrays.asList("Nhạc trẻ remix mới nhất", "Ca khúc mùa xuân", "Top 10 bàn thắng đẹp nhất tuần",
			"Cách nấu phở bò ngon", "Gỏi cuốn tôm thịt", "Học tiếng Anh giao tiếp bài 1");

	/** The YouTube tab's list once it has loaded. */
	static ListView youtubeList(HomeScreen home) {
		ListView lv = (ListView) home.findViewById(R.id.homscreen_fragment_youtube_lv);
		View pb = home.findViewById(R.id.homscreen_fragment_youtube_pb);
		// Loaded means the adapter has rows and the progress bar is gone, so rows left from an
		// earlier load do not count while a reload runs.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0 && pb.getVisibility() == View.GONE, 20000);
		return lv;
	}

	/** The titles of the list's video rows, in row order (ad rows left out). */
	static List<String> titles(ListView lv) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			// Ad rows hide this block, so only video rows add a title.
			if (row.findViewById(R.id.homescreen_fragment_youtube_home_row_rl).getVisibility() == View.VISIBLE) {
				titles.add(((TextView) row.findViewById(R.id.homescreen_fragment_youtube_home_row_tvTitle)).getText().toString());
			}
		}
		return titles;
	}

	static void tapRow(ListView lv, int position) {
		// Passes a freshly built row as the clicked view, so the row need not be laid out.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, 0);
	}

	/** Opens the row's menu and taps the popup's item with the given id. */
	static void menu(MainApplication application, ListView lv, int position, int item) {
		lv.getAdapter().getView(position, null, lv).findViewById(R.id.homescreen_fragment_youtube_home_row_rlMenu).performClick();
		// The popup is the one last recorded for the application, so it must be the one the menu
		// click just opened.
		PopupWindow popup = shadowOf(application).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(item).performClick();
	}

	@Test
	public void youtubeHomeUpdatesItsScriptAndRetriesAfterAFailure() throws Exception {
		// An old script with no parsers is saved before launch, so the later check shows the
		// launch replaced it.
		File script = new File(application.getFilesDir(), "js/jsyoutube.js");
		UtilsUpdate.writeTxtFile(script, "// an old script without the parsers");
		String port = System.getProperty("http.proxyPort");
		// Port 1 gets no answer, so the home load fails and shows the error text; the saved port
		// is put back in finally before the retry.
		System.setProperty("http.proxyPort", "1");
		HomeScreen home;
		TextView error;
		try {
			home = launch();
			error = (TextView) home.findViewById(R.id.homescreen_fragment_youtube_tvError);
			waitFor(() -> error.getVisibility() == View.VISIBLE, 20000);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		// Tapping the error text retries the load; afterwards the saved script matches the one in
		// memory, holds parsePlayListVideo, and a script version is stored.
		error.performClick();
		ListView lv = youtubeList(home);
		assertEquals(HOME, titles(lv));
		assertEquals(View.GONE, error.getVisibility());
		assertEquals(UtilsUpdate.readTxtFile(script), application.jsCodeYoutube);
		assertTrue(application.jsCodeYoutube.contains("function parsePlayListVideo"));
		assertFalse(application.pref.getString(Constant.PREF_YOUTUBE_JS_VERSION, "").isEmpty());
	}

	/** Types the text and waits for the suggestions that the field then offers (each keystroke filters the last answer). */
	static void type(AutoCompleteTextView field, String text) {
		field.setText(text);
		waitFor(() -> {
			((Filterable) field.getAdapter()).getFilter().filter(text);
			return field.getAdapter().getCount() > 0;
		}, 20000);
	}

	@Test
	public void youtubeSearchSuggestsAndListsTheResults() {
		HomeScreen home = launch();
		ListView lv = youtubeList(home);
		AutoCompleteTextView field = (AutoCompleteTextView) home.findViewById(R.id.homescreen_actionbar_etSearch);
		home.findViewById(R.id.homescreen_actionbar_rlSearch).performClick();
		assertTrue(field.isShown());
		type(field, "nhạc");
		assertEquals("nhạc trẻ remix mới nhất", field.getAdapter().getItem(0));
		// The search action hides the field and fills the same list with the results.
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertFalse(field.isShown());
		waitFor(() -> titles(lv).equals(Arrays.asList("Nhạc trẻ remix mới nhất", "Liên khúc nhạc vàng trữ tình", "Ca khúc mùa xuân")), 20000);

		home.findViewById(R.id.homescreen_actionbar_rlSearch).performClick();
		type(field, "bánh");
		// showDropDown builds the popup list whose first suggestion is then tapped, which runs
		// that search.
		field.showDropDown();
		ListView dropDown = shadowOf(application).getLatestListPopupWindow().getListView();
		dropDown.performItemClick(dropDown.getAdapter().getView(0, null, dropDown), 0, 0);
		waitFor(() -> titles(lv).equals(Arrays.asList("Bánh xèo miền Tây")), 20000);

		// nothing found: the error text over an empty list, which lays out again as the user scrolls
		home.findViewById(R.id.homescreen_actionbar_rlSearch).performClick();
		field.setText("xyzxyz");
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> home.findViewById(R.id.homescreen_fragment_youtube_tvError).getVisibility() == View.VISIBLE, 20000);
		lv.setSelection(0);
		waitFor(() -> lv.getCount() == 0, 20000);
	}

	@Test
	public void youtubePlayerShowsPlaysRelatesSubscribesAndReturns() {
		HomeScreen home = launch();
		tapRow(youtubeList(home), 0);
		PlayerYoutubeScreen player = start(PlayerYoutubeScreen.class).get();
		TextView likes = (TextView) player.findViewById(R.id.player_youtube_screen_download_tvlike);
		// A non-empty like count marks the video's details as loaded before the texts are checked.
		waitFor(() -> likes.getText().length() > 0, 20000);
		View root = player.getWindow().getDecorView();
		assertTrue(visibleTexts(root).containsAll(Arrays.asList("Nhạc trẻ remix mới nhất", "2.354.120", "vAmNhac0001 (playing)", "15.230", "412")));
		ListView related = (ListView) player.findViewById(R.id.player_youtube_screen_relate_lv);
		assertTrue(visibleTexts(related.getAdapter().getView(0, null, related)).contains("Liên khúc nhạc vàng trữ tình"));

		View description = player.findViewById(R.id.player_youtube_screen_description_wv);
		// The info button toggles the description: the first tap shows it, the second hides it.
		player.findViewById(R.id.player_youtube_screen_info).performClick();
		assertTrue(description.isShown());
		player.findViewById(R.id.player_youtube_screen_info).performClick();
		assertFalse(description.isShown());

		TextView sub = (TextView) player.findViewById(R.id.player_youtube_screen_download_rlSub_tv);
		// Subscribing stores the channel's link through dbHelper and switches the label; the
		// second tap removes both.
		player.findViewById(R.id.player_youtube_screen_download_rlSub).performClick();
		assertEquals("Hủy đăng ký", sub.getText().toString());
		assertTrue(channelLinks().contains("UCamnhac0000000000000001"));
		player.findViewById(R.id.player_youtube_screen_download_rlSub).performClick();
		assertEquals("Đăng ký", sub.getText().toString());
		assertFalse(channelLinks().contains("UCamnhac0000000000000001"));

		related.performItemClick(related.getAdapter().getView(0, null, related), 0, 0);
		waitFor(() -> visibleTexts(root).containsAll(Arrays.asList("Liên khúc nhạc vàng trữ tình", "vAmNhac0002 (playing)", "8.120")), 20000);
		// History lists the newest first: the related video just tapped at 0, the first video at
		// 1.
		assertEquals("vAmNhac0002", application.dbHelper.getListHistory().get(0).getVideo_id());
		assertEquals("vAmNhac0001", application.dbHelper.getListHistory().get(1).getVideo_id());

		player.onBackPressed();
		assertTrue(player.isFinishing());
		// Back finishes the player with RESULT_OK for the screen that started it.
		assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
	}

	List<String> channelLinks() {
		List<String> links = new ArrayList<>();
		for (YOUTUBEDAOChannel c : application.dbHelper.getListChannel()) links.add(c.getLink());
		return links;
	}

	@Test
	public void videoMenuAddsToWatchLaterSharesAndDeletesFromTheSavedList() {
		HomeScreen home = launch();
		ListView lv = youtubeList(home);
		// Row 4 holds the video that later tops the watch-later list.
		menu(application, lv, 4, R.id.homescreen_fragment_youtube_popupwindow_watch);
		assertEquals("Đã thêm vào danh sách xem sau", ShadowToast.getTextOfLatestToast());
		assertEquals("vBepNha0001", application.dbHelper.getListWatchLater().get(0).getVideo_id());

		// Sharing starts a chooser around an ACTION_SEND whose text ends with the video's watch
		// URL.
		menu(application, lv, 1, R.id.homescreen_fragment_youtube_popupwindow_share);
		Intent chooser = shadowOf(application).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://www.youtube.com/watch?v=vAmNhac0003"));

		// Cancel only closes the popup and starts nothing.
		menu(application, lv, 2, R.id.homescreen_fragment_youtube_popupwindow_cancel);
		assertFalse(shadowOf(application).getLatestPopupWindow().isShowing());
		assertEquals(null, shadowOf(application).getNextStartedActivity());

		// The drawer's watch-later entry fills the same list with the saved videos.
		home.findViewById(R.id.slider_menu_left_watchlater).performClick();
		assertEquals("Cách nấu phở bò ngon", titles(lv).get(0));
		// Within the watch-later list the same menu item removes the video from the rows and from
		// dbHelper.
		menu(application, lv, 0, R.id.homescreen_fragment_youtube_popupwindow_watch);
		assertFalse(titles(lv).contains("Cách nấu phở bò ngon"));
		List<YOUTUBEDAOVideo> saved = application.dbHelper.getListWatchLater();
		// Either a null list or one without the video passes.
		assertTrue(saved == null || saved.stream().noneMatch(v -> v.getVideo_id().equals("vBepNha0001")));
	}

	/** Taps the row of the drawer's list that is showing (a sub-list replaces the drawer's content). */
	static void tapDrawer(HomeScreen home, int listId, int position) {
		ListView list = (ListView) home.findViewById(listId);
		// Waits for the row, since a sub-list fills after the tap that opens it.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position, 20000);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	@Test
	public void leftDrawerOpensListsChannelsAndLiveTv() {
		HomeScreen home = launch();
		ListView lv = youtubeList(home);
		home.findViewById(R.id.slider_menu_left_history).performClick();
		// With no history yet, the history entry only shows a toast.
		assertEquals("Chưa có video nào trong lịch sử", ShadowToast.getTextOfLatestToast());

		// Row 0 opens a sub-list in place of the drawer's content, and its row 1 fills the YouTube
		// list; the back button returns to the top list before the next pick.
		tapDrawer(home, R.id.slder_menu_left_videonoibat_lv, 0);
		tapDrawer(home, R.id.slder_menu_left_videonoibat_in_lv, 1);
		waitFor(() -> titles(lv).equals(Arrays.asList("Nhạc trẻ remix mới nhất", "Liên khúc nhạc vàng trữ tình", "Ca khúc mùa xuân")), 20000);
		home.findViewById(R.id.slder_menu_left_videonoibat_in_back).performClick();
		tapDrawer(home, R.id.slder_menu_left_videonoibat_lv, 1);
		tapDrawer(home, R.id.slder_menu_left_videonoibat_in_lv, 1);
		waitFor(() -> titles(lv).equals(Arrays.asList("Top 10 bàn thắng đẹp nhất tuần", "Highlight trận cầu đỉnh cao", "Kỹ thuật đá phạt cơ bản")), 20000);
		home.findViewById(R.id.slder_menu_left_videonoibat_in_back).performClick();

		home.findViewById(R.id.slider_menu_left_homepage).performClick();
		// The homepage entry brings back the first list, HOME.
		waitFor(() -> titles(lv).equals(HOME), 20000);

		// Adds a channel so the drawer's channel sub-list has a row 0 that loads this channel's
		// videos.
		application.dbHelper.addChannel(new YOUTUBEDAOChannel("http://yt3.ggpht.com/UChoctap00000000000000004/photo.jpg", "Học Tập Vui", "channel", "UChoctap00000000000000004", "96.870"));
		home.findViewById(R.id.slder_menu_left_channel).performClick();
		tapDrawer(home, R.id.slder_menu_left_videonoibat_in_lv, 0);
		waitFor(() -> titles(lv).equals(Arrays.asList("Học tiếng Anh giao tiếp bài 1", "Học tiếng Anh giao tiếp bài 2", "Mẹo học toán nhanh")), 20000);
		home.findViewById(R.id.slder_menu_left_videonoibat_in_back).performClick();

		// Row 1 of the live TV list opens group index 1 of application.listChannel; its row 2
		// plays that group's channel 2, maximizes the player and shows that channel's name as the
		// schedule title.
		tapDrawer(home, R.id.slder_menu_left_livetv_lv, 1);
		tapDrawer(home, R.id.slder_menu_left_videonoibat_in_lv, 2);
		assertTrue(home.draggableView.isMaximized());
		assertEquals(application.listChannel.get(1).getListChild().get(2).getName(),
				((TextView) home.findViewById(R.id.homescreen_lichchieu_actionbar_tvTitle)).getText().toString());
	}
}
