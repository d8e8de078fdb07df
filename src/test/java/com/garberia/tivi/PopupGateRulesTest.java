/*
 * Checks the time gates that decide whether the interstitial popup is shown and the banner loaded,
 * by writing times through application.editor and reading the last message logged under the
 * HDVupdate tag. Each step moves one stored time just past its limit, so the next gate in line
 * answers. This shows the gates are checked in the order start, last show, last click.
 */
package com.garberia.tivi;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The banner's and the interstitial's time gates (seconds from the ads config: start 60, offset 300, after a click 3600). */
public class PopupGateRulesTest extends AppTestBase {

	/**
	 * Returns the newest HDVupdate message; at least one must exist, since an empty list makes
	 * get(-1) throw.
	 */
	static String lastUpdateLog() {
		List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("HDVupdate");
		return items.get(items.size() - 1).msg;
	}

	static boolean logged(String tag, String start) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.startsWith(start));
	}

	@Test
	public void interstitialWaitsForStartOffsetAndClick() {
		HomeScreen home = launch();
		waitFor(() -> logged("AdmobStandIn", "load interstitial"), 20000);
		long now = System.currentTimeMillis();
		home.update.showPopup(); // the app has just started
		assertEquals("Chua du thoi gian start", lastUpdateLog());

		// Started 61000 ms ago passes the 60 s start gate by a second, while a popup shown 10 s
		// ago keeps the 300 s offset gate shut.
		application.editor.putLong("HDVupdate_time_start_app", now - 61000).putLong("HDVupdate_time_showed_popup", now - 10000).commit();
		home.update.showPopup();
		assertEquals("Chua du thoi gian show before", lastUpdateLog());

		// 301000 ms passes the offset gate, but a click 10 s ago is still inside the 3600 s click
		// gate.
		application.editor.putLong("HDVupdate_time_showed_popup", now - 301000).putLong("HDVupdate_time_clicked_popup", now - 10000).commit();
		home.update.showPopup();
		assertEquals("Chua du thoi gian click before", lastUpdateLog());

		// 3601000 ms is one second past the hour, so every gate is open and the interstitial is
		// shown.
		application.editor.putLong("HDVupdate_time_clicked_popup", now - 3601000).commit();
		home.update.showPopup();
		assertEquals("show popup admob: ca-app-pub-0000000000000000/1000000002", lastUpdateLog());
	}

	@Test
	public void bannerWaitsAnHourAfterAClick() {
		// Written before launch, so the first banner load already sees a click 10 s old and loads
		// nothing.
		application.editor.putLong("HDVupdate_time_clicked_banner", System.currentTimeMillis() - 10000).commit();
		HomeScreen home = launch();
		waitFor(() -> logged("AdmobStandIn", "load interstitial"), 20000); // the ads config is there
		assertTrue(!logged("HDVupdate", "load admob banner"));

		application.editor.putLong("HDVupdate_time_clicked_banner", System.currentTimeMillis() - 3601000).commit();
		// With the click moved past the hour, a second loadAds must load the banner.
		home.adsView.loadAds();
		assertTrue(logged("HDVupdate", "load admob banner"));
	}
}
