/*
 * Plays the first channel, then drives the video panel's controls: pause and play with ExoPlayer
 * and with the MediaPlayer fallback, brightness, fullscreen, minimise, and the Back sequence down
 * to exit. The sleep timer is set through its dialog, and then the clock is advanced past it.
 * pause() tells the button's icons apart by the resource each was created from.
 */
package com.garberia.tivi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.garberia.tivi.tivionline990.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import static com.garberia.tivi.VideoTabJobsTest.advance;
import static com.garberia.tivi.VideoTabJobsTest.lastPrepared;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player's controls and the sleep timer. */
public class PlayerJobsTest extends AppTestBase {

	/** Launches the app and taps the first channel of the first group, until it plays. */
	HomeScreen playFirstChannel() {
		HomeScreen home = launch();
		home.videoViewDragg.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180); // the device's part
		ExpandableListView groups = home.findViewById(R.id.homescreen_fragment_tivi_exlv);
		// The first child row of group 0 is the first channel; tapping its image starts playback.
		groups.getExpandableListAdapter().getChildView(0, 0, false, null, groups)
				.findViewById(R.id.homescreen_fragment_tivi_row_item_iv1).performClick();
		// Playback counts as started once a link has been prepared and the button shows the pause
		// icon.
		waitFor(() -> { advance(100); return lastPrepared() != null && pause(home) == R.drawable.ic_pause; }, 20000);
		return home;
	}

	/** The display's part: the clock runs on by a frame and the window is drawn (the drag panel moves as it draws). */
	static void frame(HomeScreen home) {
		advance(16);
		View root = home.getWindow().getDecorView();
		// A bitmap the size of the decor view, so the whole window is drawn.
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	static int pause(HomeScreen home) {
		ImageView iv = home.findViewById(R.id.homescreen_videoview_dragg_rlcontroller_pause_iv);
		// Returns 0 when the view has no drawable, and otherwise the drawable resource it was
		// created from, for comparison with R.drawable ids.
		return iv.getDrawable() == null ? 0 : shadowOf(iv.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void controlsFullscreenPauseBrightnessDropAndBack() throws Exception {
		HomeScreen home = playFirstChannel();
		home.findViewById(R.id.homescreen_videoview_dragg_rlcontroller_pause_rl).performClick();
		// Pausing sets the play icon at once; resuming changes the icon only once the player is
		// back, hence the wait below.
		assertEquals(R.drawable.ic_play, pause(home));
		home.findViewById(R.id.homescreen_videoview_dragg_rlcontroller_pause_rl).performClick();
		waitFor(() -> pause(home) == R.drawable.ic_pause, 20000);

		SeekBar brightness = home.findViewById(R.id.homescreen_videoview_dragg_rlcontroller_seekbar);
		brightness.setProgress(40);
		// Brightness is checked after tracking stops; a seek bar value of 40 is expected to become
		// the system value 40.
		shadowOf(brightness).getOnSeekBarChangeListener().onStopTrackingTouch(brightness);
		assertEquals(40, Settings.System.getInt(home.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));

		View fullscreen = home.findViewById(R.id.homescreen_videoview_dragg_rlcontroller_fullscreen_rl);
		fullscreen.performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, home.getRequestedOrientation());
		assertTrue((home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		fullscreen.performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, home.getRequestedOrientation());
		assertEquals(0, home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

		home.findViewById(R.id.homescreen_videoview_dragg_rlcontroller_drop_rl).performClick();
		// Each frame moves the clock and redraws the window, which lets the drag panel's movement
		// go on until it is minimised.
		waitFor(() -> { frame(home); return home.draggableView.isMinimized(); }, 20000);
		home.draggableView.maximize();
		waitFor(() -> { frame(home); return home.draggableView.isMaximized(); }, 20000);

		// From fullscreen, Back steps down one level per press: leave fullscreen, minimise, warn,
		// exit.
		fullscreen.performClick();
		home.onBackPressed(); // leaves fullscreen
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, home.getRequestedOrientation());
		assertFalse(home.videoViewDragg.isFullscreen);
		home.onBackPressed(); // minimises
		waitFor(() -> { frame(home); return home.draggableView.isMinimized(); }, 20000);
		home.onBackPressed();
		// The first Back on a minimised panel only shows this toast.
		assertEquals("Ấn Back lần nữa để thoát ứng dụng!", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onBackPressed(); // within 2 s
		assertTrue(home.isFinishing());
	}

	@Test
	public void pauseAndPlayAlsoWorkOnTheFallbackPlayer() {
		HomeScreen home = playFirstChannel();
		String url = "http://live.tvapp.example/hls/none/index.m3u8"; // no playlist: ExoPlayer fails
		// MediaInfo(60000, 0) registers 60 seconds of media with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0)); // the device plays it
		home.videoViewDragg.playM3u8(url);
		// The field is read once before waiting; it holds the MediaPlayer used after the fallback.
		MediaPlayer fallback = home.videoViewDragg.mMediaPlayer;
		waitFor(() -> { advance(100); return fallback.isPlaying(); }, 20000);
		View pauseButton = home.findViewById(R.id.homescreen_videoview_dragg_rlcontroller_pause_rl);
		pauseButton.performClick();
		// Lets a second of clock pass so the pause takes effect.
		advance(1000);
		assertFalse(fallback.isPlaying());
		assertEquals(R.drawable.ic_play, pause(home));
		pauseButton.performClick();
		waitFor(() -> { advance(100); return fallback.isPlaying() && pause(home) == R.drawable.ic_pause; }, 20000);
	}

	@Test
	public void sleepTimerClosesTheAppAfterTheChosenMinutesAndZeroCancels() {
		HomeScreen home = playFirstChannel();
		setSleepTimer(home, 2);
		// Setting 0 cancels the 2-minute timer, so three minutes later the activity is still
		// running.
		setSleepTimer(home, 0);
		advance(3 * 60000);
		assertFalse(home.isFinishing());

		setSleepTimer(home, 1);
		// At 59 s of a 1-minute timer the activity still runs; 2 s later, at 61 s, it has
		// finished.
		advance(59000);
		assertFalse(home.isFinishing());
		advance(2000);
		assertTrue(home.isFinishing());
	}

	static void setSleepTimer(HomeScreen home, int minutes) {
		home.findViewById(R.id.homescreen_lichchieu_rl_alarmshutdown).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((SeekBar) dialog.findViewById(R.id.homescreen_lichchieu_dialog_alarm_sb)).setProgress(minutes);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the dialog's posted work so the timer is set before the clock moves.
		shadowOf(Looper.getMainLooper()).idle();
		// Clears the recorded dialog so the next call reads the dialog it opens itself.
		ShadowAlertDialog.reset();
	}
}
