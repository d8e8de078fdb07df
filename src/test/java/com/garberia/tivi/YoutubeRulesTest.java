/*
 * Checks three rules of the app through Robolectric. The first test covers how DataBaseHelper
 * stores history, watch-later and channel rows. The second reruns the application's startup over
 * an older stored database version. The third searches from the home screen, then checks which
 * rows of the YouTube list are ad rows and which video each row opens. The application, launch and
 * waitFor come from AppTestBase, and the list helpers come from YoutubeJobsTest.
 */
package com.garberia.tivi;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.garberia.tivi.DAO.YOUTUBEDAOChannel;
import com.garberia.tivi.DAO.YOUTUBEDAOVideo;
import com.garberia.tivi.sql.DataBaseHelper;
import com.garberia.tivi.tivionline990.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.garberia.tivi.YoutubeJobsTest.menu;
import static com.garberia.tivi.YoutubeJobsTest.tapRow;
import static com.garberia.tivi.YoutubeJobsTest.titles;
import static com.garberia.tivi.YoutubeJobsTest.youtubeList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules under the YouTube jobs: the saved lists' order and emptiness, and the ad rows between the videos. */
public class YoutubeRulesTest extends AppTestBase {

	static String describe(YOUTUBEDAOVideo v) {
		return v.getName() + "|" + v.getVideo_id() + "|" + v.getThumbnail() + "|" + v.getTime() + "|" + v.getView_count();
	}

	@Test
	public void savedListsAreNewestFirstAndEmptyTablesGiveNothing() {
		DataBaseHelper db = application.dbHelper;
		YOUTUBEDAOVideo first = new YOUTUBEDAOVideo("Một", "rule0000001", "http://i.ytimg.com/vi/rule0000001/mqdefault.jpg", "1:01", "11");
		YOUTUBEDAOVideo second = new YOUTUBEDAOVideo("Hai", "rule0000002", "http://i.ytimg.com/vi/rule0000002/mqdefault.jpg", "2:02", "22");
		// Runs the same steps on history (true) and then on watch later (false), so both tables
		// must follow the same rules.
		for (boolean history : new boolean[]{true, false}) {
			// An empty history or watch-later table gives null, not an empty list. The for-each
			// loop below would throw on null, which is why the rows are added first.
			assertNull(history ? db.getListHistory() : db.getListWatchLater());
			for (YOUTUBEDAOVideo v : Arrays.asList(first, second)) {
				if (history) db.addHistory(v); else db.addWatchLater(v);
			}
			List<String> saved = new ArrayList<>();
			for (YOUTUBEDAOVideo v : history ? db.getListHistory() : db.getListWatchLater()) saved.add(describe(v));
			// The rows were added first, then second, but come back second, then first: the newest
			// row is listed first.
			assertEquals(Arrays.asList(describe(second), describe(first)), saved);
			for (YOUTUBEDAOVideo v : Arrays.asList(first, second)) {
				if (history) db.deleteHistory(v); else db.deleteWatchLater(v);
			}
			// Deleting every row brings back the null answer, not an empty list.
			assertNull(history ? db.getListHistory() : db.getListWatchLater());
		}

		// Unlike the two tables above, an empty channel table gives an empty list.
		assertTrue(db.getListChannel().isEmpty());
		db.addChannel(new YOUTUBEDAOChannel("http://yt3.ggpht.com/UCa/photo.jpg", "Kênh A", "channel", "UCa", "1.000"));
		db.addChannel(new YOUTUBEDAOChannel("http://yt3.ggpht.com/UCb/photo.jpg", "Kênh B", "channel", "UCb", "2.000"));
		List<String> channels = new ArrayList<>();
		for (YOUTUBEDAOChannel c : db.getListChannel()) {
			channels.add(c.getThumbnail() + "|" + c.getName() + "|" + c.getType() + "|" + c.getLink() + "|" + c.getCount());
		}
		// Kênh B was added last, so it comes first, with all five fields kept in the order the
		// constructor took them.
		assertEquals(Arrays.asList("http://yt3.ggpht.com/UCb/photo.jpg|Kênh B|channel|UCb|2.000",
				"http://yt3.ggpht.com/UCa/photo.jpg|Kênh A|channel|UCa|1.000"), channels);
		// Deletes the newest channel (UCb), so UCa is left as the only row.
		db.deleteChannel(db.getListChannel().get(0));
		assertEquals("UCa", db.getListChannel().get(0).getLink());
		assertEquals(1, db.getListChannel().size());
	}

	@Test
	public void aNewerDatabaseVersionKeepsWhatTheUserSaved() {
		YOUTUBEDAOVideo video = new YOUTUBEDAOVideo("Một", "rule0000001", "http://i.ytimg.com/vi/rule0000001/mqdefault.jpg", "1:01", "11");
		application.dbHelper.addHistory(video);
		application.dbHelper.addWatchLater(video);
		application.dbHelper.addChannel(new YOUTUBEDAOChannel("http://yt3.ggpht.com/UCa/photo.jpg", "Kênh A", "channel", "UCa", "1.000"));
		// Closing the helper means the reads after application.onCreate go through the
		// application.dbHelper that onCreate leaves, not through this open helper.
		application.dbHelper.close();
		// the app is updated from one that had database version 5, then starts again
		application.getSharedPreferences(application.getPackageName(), Context.MODE_PRIVATE).edit().putInt("version", 5).commit();
		// Reruns the app's startup with the stored "version" at 5. The asserts below require the
		// saved history, watch-later and channel rows to survive it, and the stored version to end
		// at 6.
		application.onCreate();
		assertEquals(describe(video), describe(application.dbHelper.getListHistory().get(0)));
		assertEquals(describe(video), describe(application.dbHelper.getListWatchLater().get(0)));
		assertEquals("UCa", application.dbHelper.getListChannel().get(0).getLink());
		// The default of 0 makes a missing "version" key fail the assert instead of passing by
		// chance.
		assertEquals(6, application.getSharedPreferences(application.getPackageName(), Context.MODE_PRIVATE).getInt("version", 0));
	}

	/** The update server sets the first ad row at 3 and one every 4 videos after it: rows 3, 8 and 13 of 15 for 12 videos. */
	@Test
	public void adRowsFollowTheServersConfigAndRowsMapToTheirVideos() {
		HomeScreen home = launch();
		ListView lv = youtubeList(home);
		// Opens the action bar's search box, types "a", then sends IME_ACTION_SEARCH, as the
		// keyboard's search key would.
		home.findViewById(R.id.homescreen_actionbar_rlSearch).performClick();
		TextView field = (TextView) home.findViewById(R.id.homescreen_actionbar_etSearch);
		field.setText("a");
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		List<String> all = Arrays.asList("Nhạc trẻ remix mới nhất", "Liên khúc nhạc vàng trữ tình", "Ca khúc mùa xuân",
				"Top 10 bàn thắng đẹp nhất tuần", "Highlight trận cầu đỉnh cao", "Kỹ thuật đá phạt cơ bản", "Cách nấu phở bò ngon",
				"Bánh xèo miền Tây", "Gỏi cuốn tôm thịt", "Học tiếng Anh giao tiếp bài 1", "Học tiếng Anh giao tiếp bài 2", "Mẹo học toán nhanh");
		// Waits until the list shows exactly these twelve titles in this order. The result comes
		// in asynchronously, so checking at once could see an empty list.
		waitFor(() -> titles(lv).equals(all), 20000);
		// 12 videos plus 3 ad rows give 15 rows.
		assertEquals(15, lv.getAdapter().getCount());
		List<Integer> adRows = new ArrayList<>();
		for (int i = 0; i < 15; i++) {
			// A row counts as an ad when its video layout is not VISIBLE. Passing null as
			// convertView makes the adapter build each row fresh, so no recycled view carries an
			// older visibility.
			if (lv.getAdapter().getView(i, null, lv).findViewById(R.id.homescreen_fragment_youtube_home_row_rl).getVisibility() != View.VISIBLE) adRows.add(i);
		}
		assertEquals(Arrays.asList(3, 8, 13), adRows);

		// A row's video index is its row number minus the ad rows above it. Row 2 gives video 2
		// (vAmNhac0003). Row 4 gives 4-1=3 (vBongDa0001). Row 9 gives 9-2=7 (vBepNha0002). Row 12
		// gives 12-2=10 (vHocTap0002). Row 14 gives 14-3=11 (vHocTap0003).
		int[] rows = {2, 4, 9, 12, 14};
		String[] videos = {"vAmNhac0003", "vBongDa0001", "vBepNha0002", "vHocTap0002", "vHocTap0003"};
		for (int i = 0; i < rows.length; i++) {
			tapRow(lv, rows[i]);
			// getNextStartedActivity removes the intent it returns, so each pass reads the player
			// started by its own tap.
			Intent player = shadowOf(application).getNextStartedActivity();
			assertEquals(videos[i], player.getStringExtra("video_id"));
		}
		// Chooses "watch later" from row 12's popup menu. Row 12 maps to vHocTap0002, which then
		// becomes the newest watch-later row.
		menu(application, lv, 12, R.id.homescreen_fragment_youtube_popupwindow_watch);
		assertEquals("vHocTap0002", application.dbHelper.getListWatchLater().get(0).getVideo_id());
	}
}
