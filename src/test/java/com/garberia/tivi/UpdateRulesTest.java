/*
 * Each test drives the update check through the app's launch and reads its outcome from the update
 * dialog, the started activities, the files under update/ and the lines logged under the HDVupdate
 * tag. The helpers swap the HTTP proxy for a local server that gives one fixed answer, or for a
 * closed port; tests put the shared server's port back in finally blocks so later launches reach
 * it again. The forced test copies the server's data folder to a temp dir and edits its update
 * table there, then points stubserver.data at the copy.
 */
package com.garberia.tivi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.garberia.update.UtilsUpdate;
import com.garberia.update.dao.ControlAdsDAO;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Update's dialog: optional (newer version only) or forced, at most once per offset_show. */
public class UpdateRulesTest extends AppTestBase {

	/**
	 * Counts exact matches, unlike loggedFrom, which counts lines by their start.
	 */
	static int logged(String message) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HDVupdate"))
			if (item.msg.equals(message)) n++;
		return n;
	}

	/** Counts the app's log lines that start so. */
	static int loggedFrom(String start) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HDVupdate"))
			if (item.msg.startsWith(start)) n++;
		return n;
	}

	/** A proxy that answers every request with this status and body. */
	static HttpServer answering(int status, byte[] body) throws Exception {
		// Port 0 lets the system pick a free port; a backlog of 0 takes the system default.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// One handler at the root matches every path, so any request sent through this proxy gets
		// the same status and body.
		http.createContext("/", ex -> {
			ex.sendResponseHeaders(status, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		http.start();
		// The app's requests go through the proxy port, so from here on all of them reach this
		// server until the property is set again.
		System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
		return http;
	}

	static AlertDialog updateDialog() {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000);
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void aForcedUpdateHasOneButtonAndDownloadsTheApk() throws Exception {
		Path data = Files.createTempDirectory("stubdata"), from = Paths.get("stubs/server/data");
		// Copies every regular file, creating its parent folders so each keeps its relative path
		// under the temp dir.
		for (Path p : (Iterable<Path>) Files.walk(from)::iterator)
			if (Files.isRegularFile(p)) Files.copy(p, Files.createDirectories(data.resolve(from.relativize(p)).getParent()).resolve(p.getFileName()));
		// Only the copy is edited, so the shared data keeps force_below at 10 for the other tests.
		Files.write(data.resolve("update/update.tsv"), new String(Files.readAllBytes(Paths.get("stubs/server/data/update/update.tsv")),
				"UTF-8").replace("force_below\t10", "force_below\t11").getBytes("UTF-8")); // this version (10) must update
		System.setProperty("stubserver.data", data.toString());
		try {
			launch();
			AlertDialog dialog = updateDialog();
			assertEquals("Cần cập nhật ứng dụng", shadowOf(dialog).getTitle().toString());
			assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
			Button update = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

			// a package that is not this app's, and a download that fails, reach no installer
			ByteArrayOutputStream zip = new ByteArrayOutputStream();
			// The archive holds a single empty classes.dex entry and nothing else.
			try (ZipOutputStream out = new ZipOutputStream(zip)) {
				out.putNextEntry(new ZipEntry("classes.dex"));
			}
			HttpServer other = answering(200, zip.toByteArray());
			try {
				update.performClick();
				// Waiting for the count to reach 1 ends the first attempt before the next click,
				// whose failure then makes it 2.
				waitFor(() -> loggedFrom("Error download file") == 1, 20000);
			} finally {
				other.stop(0);
			}
			update.performClick(); // the proxy is gone: the download fails
			waitFor(() -> loggedFrom("Error download file") == 2, 20000);
			assertNull(shadowOf(application).getNextStartedActivity());
			// Neither failed download left an .apk behind in update/.
			assertEquals(0, new File(application.getFilesDir(), "update").list((dir, name) -> name.endsWith(".apk")).length);

			// With the shared server as proxy again, the third click downloads its package.
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
			update.performClick();
			Intent[] install = new Intent[1];
			// The one-slot array lets the lambda hand the started intent out, since captured
			// locals must be effectively final.
			waitFor(() -> (install[0] = shadowOf(application).getNextStartedActivity()) != null, 20000);
			assertEquals("application/vnd.android.package-archive", install[0].getType());
			File apk = new File(install[0].getData().getPath());
			assertEquals(new File(application.getFilesDir(), "update"), apk.getParentFile()); // the app's own folder
			// Reading the archive's package name checks that the download is this app's own
			// package.
			assertEquals(application.getPackageName(), application.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0).packageName);
		} finally {
			// Cleared in finally so later tests read the default data folder even when an
			// assertion fails.
			System.clearProperty("stubserver.data");
		}
	}

	@Test
	public void anErrorAnswerLeavesTheCachedConfigInUse() throws Exception {
		launch();
		File cache = new File(application.getFilesDir(), "update/update.txt");
		// Waits until the first launch has written a non-empty cache before reading it.
		waitFor(() -> cache.length() > 0, 20000);
		String cached = UtilsUpdate.readTxtFile(cache);
		// A fresh ControlAdsDAO drops the config the first launch loaded, so the value 3 seen
		// after the 503 answer must come from the cached file.
		application.setControlAdsDAO(new ControlAdsDAO());
		HttpServer down = answering(503, "<html>Service Unavailable</html>".getBytes("UTF-8"));
		try {
			launch();
			waitFor(() -> application.getControlAdsDAO().getAdsConfigDAO().getStart_video_show_thumbai() == 3, 20000);
		} finally {
			down.stop(0);
		}
		// The error answer did not overwrite the cache file.
		assertEquals(cached, UtilsUpdate.readTxtFile(cache));
	}

	@Test
	public void oncePerOffsetAndOptionalOnlyForANewerVersion() throws Exception {
		launch();
		updateDialog(); // version 10 < 11: optional
		// Reset so that a null latest dialog later means no new dialog was shown.
		ShadowAlertDialog.reset();

		launch(); // within offset_show (a day): none
		waitFor(() -> logged("offset time show update popup") == 1, 20000);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Moves the last shown time a day and a second back, past offset_show, so only the version
		// rule can hold the dialog back.
		application.editor.putLong("HDVupdate_lasttime_show_updatepopup", System.currentTimeMillis() - 86400000L - 1000).commit();
		// The installed version now equals the cached answer's 11.
		shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName()).versionCode = 11;
		int closed;
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		System.setProperty("http.proxyPort", String.valueOf(closed)); // offline: the cached answer (11) is not newer
		try {
			launch();
			waitFor(() -> logged("version manifest lon hơn. khong update") == 1, 20000);
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		} finally {
			// Restores proxy and version even if the check fails, as the last launch needs both.
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
			shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName()).versionCode = 10;
		}
		launch(); // the offset is over and 10 < 11 again
		updateDialog();
	}
}
