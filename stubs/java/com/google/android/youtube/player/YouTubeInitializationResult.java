// Stand-in for the YouTube Android Player API's YouTubeInitializationResult: how a player's
// initialization ended. Not the real library.
package com.google.android.youtube.player;

/**
 * Only two results are defined here, while the real enum has more, such as SERVICE_MISSING and
 * INTERNAL_ERROR.
 */
public enum YouTubeInitializationResult {
	SUCCESS,
	DEVELOPER_KEY_INVALID
}
