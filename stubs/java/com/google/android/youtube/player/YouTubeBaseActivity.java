// Stand-in for the YouTube Android Player API's YouTubeBaseActivity: the activity type that hosts
// YouTubePlayerViews. The stand-in player needs nothing from it beyond an Activity. Not the real
// library.
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * The body is empty here, while the real class ties its player views to the activity's lifecycle.
 */
public class YouTubeBaseActivity extends Activity {
}
