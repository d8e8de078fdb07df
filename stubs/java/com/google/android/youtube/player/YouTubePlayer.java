// Stand-in for the YouTube Android Player API's YouTubePlayer: the player a YouTubePlayerView
// hands over once initialized, with the listener types the app uses. Not the real library.
package com.google.android.youtube.player;

/**
 * Only four of the real interface's methods are here, while it also has loadVideo, pause, release
 * and more.
 */
public interface YouTubePlayer {

	/** Something that initializes players (the YouTubePlayerView). */
	interface Provider {
		void initialize(String developerKey, OnInitializedListener listener);
	}

	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
	}

	interface OnFullscreenListener {
		void onFullscreen(boolean fullscreen);
	}

	interface PlayerStateChangeListener {
		void onLoading();

		void onLoaded(String videoId);

		void onAdStarted();

		void onVideoStarted();

		void onVideoEnded();

		void onError(ErrorReason reason);
	}

	enum ErrorReason {
		NOT_PLAYABLE
	}

	/** Loads the video's details without playing it; play() starts it. */
	void cueVideo(String videoId);

	void play();

	void setOnFullscreenListener(OnFullscreenListener listener);

	void setPlayerStateChangeListener(PlayerStateChangeListener listener);
}
