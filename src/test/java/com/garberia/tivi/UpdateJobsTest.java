/*
 * One launch runs the update flow through to the ads: it waits for the update dialog, checks it is
 * the optional kind, and checks that its positive button opens the market page of this package. It
 * then checks the ads config the update answer set and the cached update file, builds the ad slot
 * at row 3 of the hot video list and taps its install button, and last looks for a screen-view hit
 * for SearchScreen among the logged analytics lines.
 */
package com.garberia.tivi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.garberia.tivi.tivionline990.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import static com.garberia.tivi.VideoTabJobsTest.videoList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update dialog, the ads config, the ad slots and the analytics hits. */
public class UpdateJobsTest extends AppTestBase {

	@Test
	public void updateDialogAdsConfigCustomAdSlotAndAnalytics() {
		HomeScreen home = launch();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Đã có phiên bản mới", shadowOf(dialog).getTitle().toString()); // version 10 < 11: optional
		// A visible negative button marks the dialog as optional; the forced dialog hides it.
		assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent market = shadowOf(application).getNextStartedActivity();
		assertEquals("market://details?id=com.garberia.tivi.tivionline990", market.getDataString());

		assertEquals(3, application.getControlAdsDAO().getAdsConfigDAO().getStart_video_show_thumbai());
		assertTrue(new File(application.getFilesDir(), "update/update.txt").length() > 0);

		home.viewpager.setCurrentItem(2);
		ListView lv = videoList(home, "hot");
		// More than 4 rows must be there so position 3, the ad slot, has video rows around it.
		waitFor(() -> lv.getAdapter().getCount() > 4, 20000);
		// The row is built straight from the adapter, so it need not be on screen.
		View slot = lv.getAdapter().getView(3, null, lv);
		String title = visibleTexts(slot).get(0);
		assertTrue(title, title.equals("Phim Hay") || title.equals("Đọc Báo")); // the ads for VN
		slot.findViewById(R.id.homescreen_fragment_youtube_home_row_llAdview_btInstall).performClick();
		assertTrue(shadowOf(application).getNextStartedActivity().getDataString().startsWith("market://details?id=com.example."));

		home.viewpager.setCurrentItem(1);
		home.findViewById(R.id.homescreen_actionbar_rlSearch).performClick();
		start(SearchScreen.class);
		boolean reported = false;
		// Any line of the tag counts, so hits for other screens logged earlier do not matter.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnalyticsStandIn"))
			reported |= item.msg.contains("screenName=SearchScreen");
		assertTrue(reported);
	}
}
