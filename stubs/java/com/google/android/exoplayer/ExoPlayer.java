// Stand-in for ExoPlayer 1.x's ExoPlayer: the playback states the app's DemoPlayer reports. Not the
// real library.
package com.google.android.exoplayer;

public interface ExoPlayer {
	/** Nothing to play (not prepared, stopped, or failed). */
	int STATE_IDLE = 1;
	/** Preparing: reading the stream's description. */
	int STATE_PREPARING = 2;
	/** Waiting for media data. */
	int STATE_BUFFERING = 3;
	/** Able to play (plays when playWhenReady). */
	int STATE_READY = 4;
	/** The media has played to its end. */
	int STATE_ENDED = 5;
}
