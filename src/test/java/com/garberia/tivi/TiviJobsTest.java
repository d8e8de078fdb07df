/*
 * Drives the live TV app through HomeScreen under Robolectric. It covers loading the channel
 * config with its cache and error fallbacks, and the Tivi tab's icon grid with its downloaded
 * icons. It also covers playing a channel in the draggable panel, schedule reminders set through
 * AlarmManager, favourites kept in the FAVORITE_ID preference, and the search screen. Robolectric
 * only records the activities HomeScreen starts, so the tests build them with start and hand their
 * results back through deliver. Network failures come from serverDown or from pointing
 * http.proxyPort at a local socket.
 */
package com.garberia.tivi;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garberia.tivi.DAO.DAOChannel;
import com.garberia.tivi.DAO.DAOChild;
import com.garberia.tivi.adapter.AdapterSliderMenuLeftLiveTivi;
import com.garberia.tivi.receiver.OnAlarmReceiver;
import com.garberia.tivi.tivionline990.R;
import com.garberia.tivi.utils.Constant;
import com.garberia.update.UtilsUpdate;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, live TV list, playing a channel, schedule, favourites, channel search. */
public class TiviJobsTest extends TiviTestBase {

	/**
	 * Group names in the order the app holds them, so the whole list can be compared as one
	 * string.
	 */
	List<String> groups() {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < application.listChannel.size(); i++) {
			names.add(application.listChannel.get(i).getName_group());
		}
		return names;
	}

	@Test
	public void startListsGroupsFavouritesFirstAndCachesTheReplyElseFallsBack() throws Exception {
		HomeScreen home = launch();
		// Five groups: the favourites group first, then the four from the config reply.
		assertEquals("[Kênh yêu thích, Thời sự, Thể thao, Giải trí, Phát thanh]", groups().toString());
		assertEquals(2, application.getListTab().size());
		// The reply's script supplies the functions that runjs calls to get stream links.
		assertTrue(application.jsCode.contains("function getLinkApi"));
		File cache = new File(application.getFilesDir(), "js/json.txt");
		// the cached reply carries the served script version, not the bundled "1"
		assertFalse(UtilsUpdate.readTxtFile(cache).contains("\"js_version_web\":\"1\""));
		assertTrue(visibleTexts(home.getWindow().getDecorView()).contains("Thời sự"));

		// server down: the cached reply serves
		serverDown();
		// The server is down, so this launch can only have read js/json.txt written by the first
		// launch; the five groups and the pager still appear.
		home = launch();
		assertEquals(5, application.listChannel.size());
		assertEquals(View.VISIBLE, home.viewpager.getVisibility());

		// server down, no usable data: the error text
		UtilsUpdate.writeTxtFile(cache, "{}");
		home = launch();
		assertEquals(View.VISIBLE, home.tvError.getVisibility());
		assertEquals(View.GONE, home.viewpager.getVisibility());
	}

	@Test
	public void tiviTabListsGroupsThreeIconsARowDownloadedOnce() throws Exception {
		HomeScreen home = launch();
		ExpandableListView lv = (ExpandableListView) home.findViewById(R.id.homescreen_fragment_tivi_exlv);
		icon(home, 1, 0);
		// Four, not five: the Tivi tab leaves out the favourites group.
		assertEquals(4, lv.getExpandableListAdapter().getGroupCount());
		// Thời sự: five channels, two rows, the second one with two icons
		assertEquals(2, lv.getExpandableListAdapter().getChildrenCount(0));
		// With three icons a row, positions 4 and 5 fall on the second row: 4 is its second icon,
		// and 5 is the empty third slot, which is hidden.
		assertEquals(View.VISIBLE, icon(home, 1, 4).getVisibility());
		assertEquals(View.GONE, icon(home, 1, 5).getVisibility());
		File file = new File(application.getFilesDir(), "icon/ch-ts1.png");
		until(() -> file.length() > 0 && icon(home, 1, 0).getDrawable() != null);
		// Stamps the file with a known time. A second download would rewrite it and change
		// lastModified, so the final assertion proves the stored icon was reused.
		file.setLastModified(1000);
		((android.widget.BaseExpandableListAdapter) lv.getExpandableListAdapter()).notifyDataSetChanged();
		until(() -> icon(home, 1, 0) != null);
		// The pause lets any background download end before the main looper runs its queued work,
		// so a late rewrite cannot slip past the check.
		sleep(500);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1000, file.lastModified());
	}

	/** Binds the Tivi tab's first row of a new group holding one channel with that icon link. */
	View rowOfNewChannel(ExpandableListView lv, String link, View convertView) {
		ArrayList<DAOChild> channels = new ArrayList<>();
		channels.add(new DAOChild("Mới", "", link, "moi", 900, "", 0, new ArrayList<>()));
		// Appending makes the new group the last in listChannel.
		application.listChannel.add(new DAOChannel("Nhóm mới", "moi", "http://static.tvapp.example/icon/group-moi.png", 9, channels));
		// The Tivi list skips the favourites group, so the group at listChannel index size - 1
		// sits at adapter position size - 2.
		return lv.getExpandableListAdapter().getChildView(application.listChannel.size() - 2, 0, false, convertView, lv);
	}

	/**
	 * Counts the adapter's download-failure lines, so a test can wait for one failure more than it
	 * saw before.
	 */
	static int downloadErrors() {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("tivionline"))
			if (item.msg.startsWith("error download file adapter menu left")) n++;
		return n;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void iconsAreKeptOnlyWholeAndShownOnlyOnTheRowTheyBelongTo() throws Exception {
		HomeScreen home = launch();
		ExpandableListView lv = (ExpandableListView) home.findViewById(R.id.homescreen_fragment_tivi_exlv);
		File ts1 = new File(application.getFilesDir(), "icon/ch-ts1.png");
		icon(home, 1, 0);
		// Thời Sự 1's icon must be on disk, because its pixels are compared further down.
		until(() -> ts1.length() > 0);

		// a logo the server does not have, and one cut off midway, leave no icon file behind
		rowOfNewChannel(lv, "http://static.tvapp.example/logo/none.png", null);
		// Waits for either outcome, a logged failure or a file; the pause then gives a late file
		// time to appear before the test asserts there is none.
		until(() -> downloadErrors() == 1 || new File(application.getFilesDir(), "icon/none.png").exists());
		sleep(300);
		assertFalse(new File(application.getFilesDir(), "icon/none.png").exists());
		// Port 0 lets the system choose a free port.
		ServerSocket cut = new ServerSocket(0);
		new Thread(() -> { // a proxy whose connection drops after the first bytes of the answer
			while (!cut.isClosed()) {
				try (Socket socket = cut.accept()) {
					BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
					while (!request.readLine().isEmpty()) ;
					// Promises 100000 bytes but sends 100 and then closes the socket, so the
					// download ends short.
					socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n".getBytes());
					socket.getOutputStream().write(new byte[100]);
				} catch (Exception e) {
				}
			}
		}).start();
		// The old port is saved so the finally block can point later requests back at the test
		// server.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", String.valueOf(cut.getLocalPort()));
		// Pooled connections would keep using the old proxy, so they are dropped before the cut
		// download starts.
		application.okHttpClient.connectionPool().evictAll();
		try {
			int before = downloadErrors();
			rowOfNewChannel(lv, "http://static.tvapp.example/icon/ch-cut.png", null);
			until(() -> downloadErrors() > before);
		} finally {
			cut.close();
			System.setProperty("http.proxyPort", port);
		}
		sleep(300);
		// A body cut short must leave no file behind, or it would later be taken for a finished
		// icon.
		assertFalse(new File(application.getFilesDir(), "icon/ch-cut.png").exists());

		// the row shows Thời Sự 1 before its former channel's icon has come: that icon stays off it
		File late = new File(application.getFilesDir(), "icon/ch-late.png");
		View row = rowOfNewChannel(lv, "http://static.tvapp.example/icon/ch-late.png", null);
		// Passing the same row as convertView recycles it for the Tivi list's first group, first
		// row, before ch-late.png has arrived.
		lv.getExpandableListAdapter().getChildView(0, 0, false, row, lv);
		until(() -> late.length() > 0);
		sleep(500);
		until(() -> ((ImageView) row.findViewById(R.id.homescreen_fragment_tivi_row_item_iv1)).getDrawable() != null);
		ImageView iv1 = row.findViewById(R.id.homescreen_fragment_tivi_row_item_iv1);
		byte[] png = java.nio.file.Files.readAllBytes(ts1.toPath());
		// The top-left pixel matches the stored ts1 file, so the row shows Thời Sự 1's icon and
		// not the late one.
		assertEquals(BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(0, 0), ((BitmapDrawable) iv1.getDrawable()).getBitmap().getPixel(0, 0));

		// the left drawer's live TV list: a recycled row keeps no icon of its former group
		AdapterSliderMenuLeftLiveTivi groups = new AdapterSliderMenuLeftLiveTivi(home);
		// With no view to recycle, row 0 is inflated and loads the first group's icon.
		View groupRow = groups.getView(0, null, null);
		ImageView groupIcon = groupRow.findViewById(R.id.slider_menu_left_videonoibat_row_iv);
		until(() -> groupIcon.getDrawable() != null);
		application.listChannel.add(new DAOChannel("Nhóm khác", "khac", "http://static.tvapp.example/icon/group-khac.png", 10, new ArrayList<>()));
		groups.getView(application.listChannel.size() - 1, groupRow, null); // its icon is still to come
		// Null shows the recycled row dropped the former group's icon rather than keeping it until
		// the new one loads.
		assertEquals(null, groupIcon.getDrawable());
	}

	@Test
	public void tapOnAChannelOpensThePanelAndPlaysItsStream() throws Exception {
		HomeScreen home = launch();
		// Group 1, child 0 is Thời Sự 1.
		tapChannel(home, 1, 0);
		assertEquals(View.VISIBLE, home.draggableView.getVisibility());
		View panel = home.customLichChieu;
		assertEquals("Thời Sự 1", ((TextView) panel.findViewById(R.id.homescreen_lichchieu_actionbar_tvTitle)).getText().toString());
		// ic_favorite2 is the heart while the channel is not a favourite; the favourites test sees
		// ic_favorite1 after adding it.
		assertEquals(R.drawable.ic_favorite2, drawable(panel, R.id.homescreen_lichchieu_ic_favorite));
		assertEquals(5, ((android.widget.GridView) panel.findViewById(R.id.homescreen_lichchieu_grv)).getAdapter().getCount());
		// the device makes the surface available; ts1's first source is down, its second plays
		home.videoViewDragg.onSurfaceTextureAvailable(new SurfaceTexture(false), 640, 360);
		View pb = home.videoViewDragg.findViewById(R.id.homescreen_videoview_dragg_pb);
		// The progress bar hides once a source plays, and the pause icon then marks the player as
		// playing.
		until(() -> pb.getVisibility() == View.GONE);
		assertEquals(R.drawable.ic_pause, drawable(home.videoViewDragg, R.id.homescreen_videoview_dragg_rlcontroller_pause_iv));
	}

	@Test
	public void scheduleMarksTheLiveShowAndATapSetsThenCancelsAReminder() throws Exception {
		// The live row depends on the clock, so noon is called before launch.
		noon();
		HomeScreen home = launch();
		tapChannel(home, 1, 0);
		View panel = home.customLichChieu;
		panel.findViewById(R.id.homescreen_lichchieu_tvTitle).performClick();
		ListView lv = (ListView) panel.findViewById(R.id.homescreen_lichchieu_lv);
		// the stand-in lists 09:00 to 17:00: the show of 12:00 is live
		until(() -> lv.getCount() == 9 && row(lv, 4) != null);
		// Nine rows from 09:00 to 17:00 put 12:00 at position 3 and 13:00 at position 4.
		assertEquals(View.VISIBLE, row(lv, 3).findViewById(R.id.homescreen_lichchieu_row_ivLive).getVisibility());
		// The live row shows its marker in place of its time.
		assertEquals(View.GONE, row(lv, 3).findViewById(R.id.homescreen_lichchieu_row_tvTime).getVisibility());
		View next = row(lv, 4);
		assertEquals("13:00", ((TextView) next.findViewById(R.id.homescreen_lichchieu_row_tvTime)).getText().toString());
		String title = ((TextView) next.findViewById(R.id.homescreen_lichchieu_row_tvTitle)).getText().toString();

		next.findViewById(R.id.homescreen_lichchieu_row_rl).performClick();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) application.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// 13:00 is an hour after noon, so the alarm is about 3600000 ms ahead, with a minute of
		// slack.
		assertEquals(3600000, alarm.triggerAtTime - Calendar.getInstance().getTimeInMillis(), 60000);
		// Robolectric does not fire alarms, so the saved intent is passed to OnAlarmReceiver by
		// hand; it must post one notification titled with the show.
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		new OnAlarmReceiver().onReceive(application, fired);
		NotificationManager nm = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, nm.getActiveNotifications().length);
		assertEquals(title, nm.getActiveNotifications()[0].getNotification().extras.getString(Notification.EXTRA_TITLE));
		assertEquals(R.drawable.ic_alarm1, drawable(next, R.id.homescreen_lichchieu_row_ivAlarm));

		// a second tap: the same alarm now fires in a second and brings no notice
		next.findViewById(R.id.homescreen_lichchieu_row_rl).performClick();
		// One alarm, not two: the second tap replaced the reminder instead of adding another.
		assertEquals(1, alarms.getScheduledAlarms().size());
		alarm = alarms.peekNextScheduledAlarm();
		assertEquals(1000, alarm.triggerAtTime - Calendar.getInstance().getTimeInMillis(), 500);
		fired = shadowOf(alarm.operation).getSavedIntent();
		// The cancel extra makes the receiver post nothing, so the notification count stays at
		// one.
		assertEquals("true", fired.getStringExtra("cancel"));
		new OnAlarmReceiver().onReceive(application, fired);
		assertEquals(1, nm.getActiveNotifications().length);
		assertEquals(R.drawable.ic_alarm2, drawable(next, R.id.homescreen_lichchieu_row_ivAlarm));
	}

	/**
	 * getChildAt counts only the children on screen, so the adapter position is shifted by the
	 * first visible one; a row off screen gives null.
	 */
	static View row(ListView lv, int position) {
		return lv.getChildAt(position - lv.getFirstVisiblePosition());
	}

	/** Hands the finished activity's result back to HomeScreen, as Android does. */
	static void deliver(HomeScreen home, Activity done) {
		// Only a finished activity has a result to hand back.
		assertTrue(done.isFinishing());
		shadowOf(home).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	String panelTitle(HomeScreen home) {
		return ((TextView) home.customLichChieu.findViewById(R.id.homescreen_lichchieu_actionbar_tvTitle)).getText().toString();
	}

	@Test
	public void favouritesFromThePanelTheDrawerAndTheSelectScreenComeBackAtTheNextStart() throws Exception {
		HomeScreen home = launch();
		tapChannel(home, 1, 0);
		// The heart stores Thời Sự 1's id, 101, in the FAVORITE_ID preference.
		home.customLichChieu.findViewById(R.id.homescreen_lichchieu_rl_favorite).performClick();
		assertEquals("101", application.pref.getString(Constant.FAVORITE_ID, null));
		assertEquals(R.drawable.ic_favorite1, drawable(home.customLichChieu, R.id.homescreen_lichchieu_ic_favorite));

		ListView drawer = (ListView) home.findViewById(R.id.slder_menu_right_favorite_listview);
		until(() -> drawer.getChildCount() == 2);
		// Two children but one text: the drawer's last row carries no text.
		assertEquals("[Thời Sự 1]", visibleTexts(drawer).toString());
		// the last row opens SelectFavoriteScreen: tick Bóng Đá (Thể thao, first row, second icon), Done
		drawer.performItemClick(drawer.getChildAt(1), 1, 0);
		ActivityController<SelectFavoriteScreen> select = start(SelectFavoriteScreen.class);
		ExpandableListView exlv = (ExpandableListView) select.get().findViewById(R.id.activity_select_favorite_exlv);
		until(() -> exlv.getChildCount() > 4);
		// Packed position (1, 0) is Thể thao's first row; the flat position also counts group
		// headers, which makes it an index among the list's children.
		View sport = exlv.getChildAt(exlv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)));
		// Child 1 is Thời sự's first row, whose first box is already ticked because 101 is a
		// favourite.
		assertTrue(((CheckBox) exlv.getChildAt(1).findViewById(R.id.activity_select_favorite_item_row_cb1)).isChecked());
		sport.findViewById(R.id.activity_select_favorite_item_row_cb2).performClick();
		select.get().findViewById(R.id.activity_select_favorite_actionbar_btDone).performClick();
		deliver(home, select.get());
		// Three rows now: two favourites and the row that opens the select screen.
		until(() -> drawer.getChildCount() == 3);
		assertEquals("[Thời Sự 1, Bóng Đá]", visibleTexts(drawer).toString());

		// a tap on a favourite plays it; its heart removes it
		sleep(1100);
		drawer.performItemClick(drawer.getChildAt(1), 1, 0);
		assertEquals("Bóng Đá", panelTitle(home));
		// Row 0's heart removes Thời Sự 1, leaving Bóng Đá.
		drawer.getChildAt(0).findViewById(R.id.slider_menu_right_favorite_row_ivFavorite).performClick();
		until(() -> drawer.getChildCount() == 2);
		assertEquals("[Bóng Đá]", visibleTexts(drawer).toString());

		// A fresh launch rebuilds the favourites group from the stored ids; 202 is Bóng Đá's id.
		launch();
		assertEquals(1, application.listChannel.get(0).getListChild().size());
		assertEquals(202, application.listChannel.get(0).getListChild().get(0).getId_channel());
	}

	@Test
	public void searchOnTheTiviTabNarrowsTheChannelsAndPlaysTheChosenOne() throws Exception {
		HomeScreen home = launch();
		// Search is opened from the Tivi tab, page 1 of the pager.
		home.viewpager.setCurrentItem(1);
		home.findViewById(R.id.homescreen_actionbar_rlSearch).performClick();
		ActivityController<SearchScreen> search = start(SearchScreen.class);
		ListView lv = (ListView) search.get().findViewById(R.id.searchscreen_lv);
		((TextView) search.get().findViewById(R.id.searchscreen_et)).setText("bóng");
		until(() -> lv.getChildCount() == 1);
		assertTrue(visibleTexts(lv).contains("Bóng Đá"));
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		deliver(home, search.get());
		// idle runs whatever handling the result queued on the main looper before the panel is
		// checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, home.draggableView.getVisibility());
		assertEquals("Bóng Đá", panelTitle(home));
	}
}
