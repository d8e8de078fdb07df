package com.garberia.tivi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Update's dialog: optional (newer version only) or forced, at most once per offset_show. */
public class UpdateRulesTest extends AppTestBase {

	static int logged(String message) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HDVupdate"))
			if (item.msg.equals(message)) n++;
		return n;
	}

	static AlertDialog updateDialog() {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000);
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void aForcedUpdateHasOneButtonAndDownloadsTheApk() throws Exception {
		Path data = Files.createTempDirectory("stubdata"), from = Paths.get("stubs/server/data");
		for (Path p : (Iterable<Path>) Files.walk(from)::iterator)
			if (Files.isRegularFile(p)) Files.copy(p, Files.createDirectories(data.resolve(from.relativize(p)).getParent()).resolve(p.getFileName()));
		Files.write(data.resolve("update/update.tsv"), new String(Files.readAllBytes(Paths.get("stubs/server/data/update/update.tsv")),
				"UTF-8").replace("force_below\t10", "force_below\t11").getBytes("UTF-8")); // this version (10) must update
		File download = new File("/sdcard/Download"); // the device's shared storage
		boolean made = download.mkdirs();
		System.setProperty("stubserver.data", data.toString());
		try {
			launch();
			AlertDialog dialog = updateDialog();
			assertEquals("Cần cập nhật ứng dụng", shadowOf(dialog).getTitle().toString());
			assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Intent[] install = new Intent[1];
			waitFor(() -> (install[0] = shadowOf(application).getNextStartedActivity()) != null, 20000);
			assertEquals("application/vnd.android.package-archive", install[0].getType());
			File apk = new File(install[0].getData().getPath());
			try {
				assertTrue(new String(Files.readAllBytes(apk.toPath()), "ISO-8859-1").startsWith("PK"));
			} finally {
				apk.delete();
			}
		} finally {
			System.clearProperty("stubserver.data");
			if (made) {
				download.delete();
				download.getParentFile().delete();
			}
		}
	}

	@Test
	public void oncePerOffsetAndOptionalOnlyForANewerVersion() throws Exception {
		launch();
		updateDialog(); // version 10 < 11: optional
		ShadowAlertDialog.reset();

		launch(); // within offset_show (a day): none
		waitFor(() -> logged("offset time show update popup") == 1, 20000);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		application.editor.putLong("HDVupdate_lasttime_show_updatepopup", System.currentTimeMillis() - 86400000L - 1000).commit();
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
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
			shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName()).versionCode = 10;
		}
		launch(); // the offset is over and 10 < 11 again
		updateDialog();
	}
}
