// Stand-in for the YouTube Android Player API's player engine: cueVideo loads the id (onLoading,
// then onLoaded or onError), play starts it (onVideoStarted); every report goes through the
// listener set at that time, on the main looper. Not the real library.
package com.google.android.youtube.player;

import android.util.Log;

class StandInPlayer implements YouTubePlayer {
	private final YouTubePlayerView view;
	private PlayerStateChangeListener stateListener;
	private OnFullscreenListener fullscreenListener;
	private String videoId;
	private boolean loaded = false;
	private boolean playing = false;
	/** Counts cues, so the reports of an older cue are dropped. */
	private int cueCount = 0;

	StandInPlayer(YouTubePlayerView view) {
		this.view = view;
	}

	@Override
	public void cueVideo(final String id) {
		final int cue = ++cueCount;
		videoId = id;
		loaded = false;
		playing = false;
		show();
		view.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (cue != cueCount) {
					return;
				}
				if (stateListener != null) {
					stateListener.onLoading();
				}
				if (id == null || id.length() == 0) {
					Log.e(YouTubePlayerView.TAG, "cannot load an empty video id");
					if (stateListener != null) {
						stateListener.onError(ErrorReason.NOT_PLAYABLE);
					}
					return;
				}
				loaded = true;
				Log.d(YouTubePlayerView.TAG, "loaded " + id);
				show();
				if (stateListener != null) {
					stateListener.onLoaded(id);
				}
			}
		});
	}

	@Override
	public void play() {
		if (!loaded) {
			Log.d(YouTubePlayerView.TAG, "play: no video loaded");
			return;
		}
		if (playing) {
			return;
		}
		// Playback never ends here, so onVideoEnded is never reported, while the real player
		// reports it at the video's end.
		playing = true;
		Log.d(YouTubePlayerView.TAG, "playing " + videoId);
		show();
		final int cue = cueCount;
		view.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (cue == cueCount && stateListener != null) {
					stateListener.onVideoStarted();
				}
			}
		});
	}

	@Override
	public void setOnFullscreenListener(OnFullscreenListener listener) {
		// The listener is kept but never called, while the real player reports fullscreen changes
		// through it.
		fullscreenListener = listener;
	}

	@Override
	public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
		stateListener = listener;
	}

	private void show() {
		String state = playing ? "playing" : loaded ? "cued" : "loading";
		view.status.setText(videoId == null ? "" : videoId + " (" + state + ")");
	}
}
