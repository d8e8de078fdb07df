// Stand-in for the YouTube Android Player API's YouTubePlayerView: initialize() reports success
// with a stand-in player on the main looper; the view shows the player's video id and state. No
// video is decoded. Not the real library.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
	static final String TAG = "YouTubePlayerStandIn";

	final Handler mainHandler = new Handler(Looper.getMainLooper());
	final TextView status;
	private StandInPlayer player;

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		status = new TextView(context);
		status.setGravity(Gravity.CENTER);
		addView(status, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void initialize(final String developerKey, final YouTubePlayer.OnInitializedListener listener) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (developerKey == null || developerKey.length() == 0) {
					Log.e(TAG, "initialization failed: no developer key");
					listener.onInitializationFailure(YouTubePlayerView.this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
					return;
				}
				if (player == null) {
					player = new StandInPlayer(YouTubePlayerView.this);
				}
				// wasRestored is always false here, while the real view passes true for a player
				// restored from saved state.
				listener.onInitializationSuccess(YouTubePlayerView.this, player, false);
			}
		});
	}
}
