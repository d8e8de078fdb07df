/*
 * Simulates HLS playback states around an HlsRendererBuilder. prepare resets the clock and state
 * and asks the builder to read the stream; the builder answers through onRenderers or
 * onRenderersError. For a complete stream a clock counts only the time spent READY with
 * playWhenReady set: pauseClock adds the time run so far to playedMs, and startClock posts ended
 * for the time still left. Every state change goes through setState, which skips repeats and tells
 * each listener.
 */
package com.garberia.tivi.exo;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.google.android.exoplayer.ExoPlayer;
import com.garberia.tivi.utils.Log;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays one HLS stream at a time. prepare reports PREPARING, the renderer builder reads the
 * stream, then BUFFERING and READY follow, or IDLE and onError when it cannot be read. A complete
 * (non-live) stream reports ENDED after its duration has played. stop returns to IDLE and drops a
 * prepare still running. Listeners are called on the main thread.
 */
public class DemoPlayer {

	public interface Listener {
		void onStateChanged(boolean playWhenReady, int playbackState);

		void onError(Exception e);

		void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
	}

	HlsRendererBuilder rendererBuilder;
	/**
	 * A copy-on-write list, so a listener may add or remove listeners during a callback without
	 * breaking the loop.
	 */
	CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<Listener>();
	/**
	 * Bound to the main looper, so ended and its callbacks run on the main thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper());

	boolean playWhenReady = false;
	int playbackState = ExoPlayer.STATE_IDLE;
	Surface surface;
	String url = "";

	// Duration of a complete stream (-1 for live), how much of it has played, and since when it
	// plays (0 while not playing).
	long durationMs = -1;
	long playedMs = 0;
	long playingSince = 0;

	/**
	 * Pins playedMs to the duration and clears playingSince, so a later pauseClock adds nothing
	 * more.
	 */
	Runnable ended = new Runnable() {
		@Override
		public void run() {
			Log.d("exo ended: " + url);
			playingSince = 0;
			playedMs = durationMs;
			setState(ExoPlayer.STATE_ENDED);
		}
	};

	public DemoPlayer(HlsRendererBuilder rendererBuilder) {
		this.rendererBuilder = rendererBuilder;
	}

	public void addListener(Listener listener) {
		listeners.add(listener);
	}

	public void setPlayWhenReady(boolean playWhenReady) {
		// A call with the current value changes nothing and sends no callback.
		if (this.playWhenReady == playWhenReady) {
			return;
		}
		// Banks the time played under the old value before the flip; startClock then runs again
		// only if playback is now wanted.
		pauseClock();
		this.playWhenReady = playWhenReady;
		startClock();
		for (Listener listener : listeners) {
			listener.onStateChanged(playWhenReady, playbackState);
		}
	}

	public void setSurface(Surface surface) {
		this.surface = surface;
	}

	public void prepare(String url) {
		Log.d("exo prepare: " + url);
		// Stops the previous stream's clock before its counters are reset.
		pauseClock();
		this.url = url;
		durationMs = -1;
		playedMs = 0;
		setState(ExoPlayer.STATE_PREPARING);
		rendererBuilder.buildRenderers(this, url);
	}

	/**
	 * From the renderer builder, on the main thread: the stream can be played.
	 */
	void onRenderers(long durationMs) {
		Log.d("exo stream, duration " + durationMs + " ms: " + url);
		this.durationMs = durationMs;
		// Both steps reach listeners, in order, before the clock starts.
		setState(ExoPlayer.STATE_BUFFERING);
		setState(ExoPlayer.STATE_READY);
		startClock();
	}

	/**
	 * From the renderer builder, on the main thread: the stream cannot be played.
	 */
	void onRenderersError(Exception e) {
		Log.e("exo error: " + e.getMessage());
		// Back to IDLE before onError, so listeners see the state change first.
		setState(ExoPlayer.STATE_IDLE);
		for (Listener listener : listeners) {
			listener.onError(e);
		}
	}

	public int getPlaybackState() {
		return playbackState;
	}

	public void stop() {
		// Cancels the builder's pending answer so a prepare still running cannot move the state to
		// READY.
		rendererBuilder.cancel();
		pauseClock();
		setState(ExoPlayer.STATE_IDLE);
	}

	public void release() {
		stop();
		listeners.clear();
		surface = null;
	}

	void setState(int state) {
		// Repeats are dropped, so listeners only hear real transitions.
		if (playbackState == state) {
			return;
		}
		playbackState = state;
		for (Listener listener : listeners) {
			listener.onStateChanged(playWhenReady, state);
		}
	}

	// Runs the clock of a complete stream while it is READY and meant to play; ENDED is posted
	// for when the rest of it has played.
	void startClock() {
		// Runs only when READY, wanted and complete, and not already running; after 20 s of a 60 s
		// stream, a resume posts ended 40 s later.
		if (playbackState == ExoPlayer.STATE_READY && playWhenReady && durationMs >= 0 && playingSince == 0) {
			playingSince = SystemClock.uptimeMillis();
			// Never a negative delay, even if more than the duration has been counted.
			handler.postDelayed(ended, Math.max(0, durationMs - playedMs));
		}
	}

	void pauseClock() {
		handler.removeCallbacks(ended);
		// playingSince is 0 whenever the clock is stopped, so a second pause adds nothing.
		if (playingSince != 0) {
			playedMs += SystemClock.uptimeMillis() - playingSince;
			playingSince = 0;
		}
	}
}
