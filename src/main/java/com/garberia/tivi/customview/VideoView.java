/*
 * Shows a video in a RelativeLayout with a tap-to-show control bar, a play/pause button, a
 * full-screen toggle and a seek bar that sets the system screen brightness. Playback goes first
 * through DemoPlayer built with an HlsRendererBuilder. When that player reports an error, the same
 * URL is handed to an Android MediaPlayer as a fallback, and both players draw into one Surface
 * wrapped around the TextureView's texture. The players are only created in
 * onSurfaceTextureAvailable, so a URL given to playM3u8 before then is just stored for a later
 * play-button press or resume. The view assumes its context is a HomeScreen, for window flags and
 * the draggable view state, and reports full-screen, drop and error events to the host through its
 * listener interface.
 */
package com.garberia.tivi.customview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.util.Util;
import com.garberia.tivi.HomeScreen;
import com.garberia.tivi.exo.DemoPlayer;
import com.garberia.tivi.exo.HlsRendererBuilder;
import com.garberia.tivi.tivionline990.R;
import com.garberia.tivi.utils.Constant;
import com.garberia.tivi.utils.Log;
import com.garberia.update.UtilsUpdate;

public class VideoView extends RelativeLayout implements TextureView.SurfaceTextureListener {
	private View mView;
	@Bind(R.id.homescreen_videoview_dragg_textureview) TextureView videoview;
	@Bind(R.id.homescreen_videoview_dragg_rlcontroller_fullscreen_iv) ImageView ivFullscreen;
	@Bind(R.id.homescreen_videoview_dragg_rlcontroller_pause_iv) ImageView ivPause;
	@Bind(R.id.homescreen_videoview_dragg_pb) ProgressBar pb;
	@Bind(R.id.homescreen_videoview_dragg_rlController) RelativeLayout rlController;
	@Bind(R.id.homescreen_videoview_dragg_rlcontroller_fullscreen_rl) RelativeLayout rlFullScreen;
	@Bind(R.id.homescreen_videoview_dragg_rlcontroller_pause_rl) RelativeLayout rlPause;
	@Bind(R.id.homescreen_videoview_dragg) RelativeLayout rlVideoView;
	@Bind(R.id.homescreen_videoview_dragg_rlcontroller_seekbar) SeekBar sb;
	@Bind(R.id.homescreen_videoview_dragg_rlcontroller_drop_rl) public RelativeLayout rlDrop;
	
	/**
	 * Built in initView on the thread that constructs the view. Every hide of the control bar is
	 * posted here with a 3000 ms delay.
	 */
	Handler handler;// handler gan ham an controller bar sau thoi gian timeout
	Runnable hiddenController;// runable an controller bar
	/**
	 * Changed only by the full-screen click. It is read by the hide runnable and by the drop
	 * click.
	 */
	public boolean isFullscreen = false; 
	/**
	 * Null until the first surface is available. clear() releases it and nulls it, and the next
	 * available surface then builds a new one.
	 */
	DemoPlayer demoPlayer;
	/**
	 * Created once, on the first available surface, and reused after that through reset() rather
	 * than being rebuilt.
	 */
	public MediaPlayer mMediaPlayer;
	Surface mSurface;
	/**
	 * The last URL passed to playM3u8. Later prepare calls from the pause button and resume() use
	 * it.
	 */
	String m3u8 = "";
	
	public VideoView(Context context) {
		super(context);
		initView(context);
	}
	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}
	
	/**
	 * The runnable and handler exist before the layout is inflated, and ButterKnife.bind must run
	 * before any bound field is touched. The surface listener is set last, so player setup only
	 * starts after the views are wired.
	 */
	private void initView(Context context){
		handler = new Handler();
		hiddenController =new Runnable() {
			@Override
			public void run() {
				try {
					// In full screen, hiding the bar also hides the navigation bar and sets
					// FLAG_FULLSCREEN on the HomeScreen window. A failed cast is caught and
					// logged.
					rlController.setVisibility(GONE);
					if(isFullscreen){
						((HomeScreen)getContext()).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
						((HomeScreen)getContext()).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				                WindowManager.LayoutParams.FLAG_FULLSCREEN);
					}
				} catch (Exception e) {
					Log.e("error gone controller bar: " + e.getMessage());
				}
			}
		};

		mView = inflate(context,R.layout.homescreen_videoview,null);
		addView(mView);
		ButterKnife.bind(this,mView);
		
		//doi do sang ban dau
		try {
			// Starts the seek bar at the current system brightness. If the setting is absent, the
			// bar keeps its layout default.
			sb.setProgress(Settings.System.getInt(getContext().getContentResolver(),Settings.System.SCREEN_BRIGHTNESS));
		} catch (Settings.SettingNotFoundException e) {
			Log.e("error get brightness value: "+e.getMessage());
		}
		
		sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {		
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				try {
					// The brightness is written only when the user lets go of the bar, not on each
					// progress change. Any failure to write the setting is only logged.
					Settings.System.putInt(getContext().getContentResolver(),Settings.System.SCREEN_BRIGHTNESS, seekBar.getProgress());
				
				} catch (Exception e) {
					Log.e("error chinh sang toi: "+e.getMessage());
				}
			}	
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}		
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				
			}
		});
		

		rlVideoView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("click show controller");
				rlController.setVisibility(VISIBLE);
				//gan lai timeout an controller bar
				handler.removeCallbacks(hiddenController);
				handler.postDelayed(hiddenController, 3000);
			}
		});
		
		rlPause.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// With no surface yet, demoPlayer is null and the call throws; the catch below
					// logs it.
					Log.d(""+demoPlayer.getPlaybackState());
					// Either player may be the one playing: MediaPlayer plays when ExoPlayer failed.
					if(demoPlayer.getPlaybackState() == ExoPlayer.STATE_READY || mMediaPlayer.isPlaying()){//dang phat thi dung lai
						// pause() stops ExoPlayer rather than pausing it. The next press therefore
						// takes the else branch and prepares the URL again.
						pause();
						ivPause.setImageResource(R.drawable.ic_play);
					}else{
						// Any state other than READY, including buffering, prepares the stored URL
						// again from scratch rather than resuming. Before the surface exists
						// demoPlayer is null, and the exception is logged. MediaPlayer goes back to
						// idle, ready for the fallback.
						mMediaPlayer.reset();
						demoPlayer.prepare(m3u8);
						ivPause.setImageResource(R.drawable.ic_pause);
					}					
				} catch (Exception e) {
					Log.e("error click iv pause: "+e.getMessage());
				}				
			}
		});
		
		rlFullScreen.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("click full screen");
				// Leaving full screen shows the drop button again; entering full screen hides it.
				// In both cases the icon switches to the opposite action.
				if(isFullscreen){
					rlDrop.setVisibility(VISIBLE);
					isFullscreen = false;
					ivFullscreen.setImageResource(R.drawable.ic_fullscreen);
				}else{
					rlDrop.setVisibility(GONE);
					isFullscreen = true;
					ivFullscreen.setImageResource(R.drawable.ic_smallscreen);
				}
				// Called without a null check, so setOnActionFromCustomVideoViewDragg must run
				// before the user can press this button.
				mOnActionFromCustomVideoViewDragg.onClickFullscreen(isFullscreen);
			}
		});
		
		rlDrop.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Drop clicks are ignored while in full screen, even though the button is hidden
				// then.
				if(!isFullscreen){
					mOnActionFromCustomVideoViewDragg.onClickDrop();
				}				
			}
		});
			
		
		// Player creation waits for this callback, since both players need the Surface made from
		// the texture.
		videoview.setSurfaceTextureListener(this);
	}
	
	//phat m3u8
	public void playM3u8(String m3u8){
		// Stored before the empty check, so even an empty URL replaces the previous one for later
		// prepare calls. A null argument throws on equals.
		this.m3u8 = m3u8;
		
		// An empty URL hides the progress bar, shows the error toast and prepares nothing.
		if(m3u8.equals("")){
			Log.d("m3u8 null");
			if(pb != null){
				Log.d("hide pb");
				pb.setVisibility(GONE);
			}			
			Toast.makeText(getContext(), getResources().getString(R.string.main_play_error_vv_toast), Toast.LENGTH_SHORT).show();
		}else{
			// When that constant flag is set, the URL is also copied to the clipboard. Failures
			// there are only logged and do not stop playback.
			if(Constant.isManhDam){
				try {
					if(UtilsUpdate.copyToClipboard(getContext(), m3u8)){
						Toast.makeText(getContext(), "@Test User: copy link m3u8 to clipboard.", Toast.LENGTH_SHORT).show();
					}
					
				} catch (Exception e) {
					Log.e("error copy m3u8 to clipboard: "+e.getMessage());
				}
			}
			try {		
				// ExoPlayer is prepared first. MediaPlayer is reset to idle so that the ExoPlayer
				// error path can give it the URL. If the surface has not appeared yet, both are
				// null and nothing plays.
				if(demoPlayer != null){
					demoPlayer.prepare(m3u8);
				}
				if(mMediaPlayer != null){
					mMediaPlayer.reset();
				}					
				// Posted without removing an earlier pending hide, so the first pending one to run
				// hides the bar.
				handler.postDelayed(hiddenController, 3000);					
			} catch (Exception e) {
				Log.e("error mediaplayer: "+e.getMessage());
				// Only exceptions thrown by prepare or reset reach the host; later playback errors
				// go to the player listeners.
				if(mOnActionFromCustomVideoViewDragg!=null){
					mOnActionFromCustomVideoViewDragg.onErrorMediaPlayer();
				}				
			}	
		}
		
	}
	
	/**
	 * Frees only the ExoPlayer side. MediaPlayer and the Surface are left as they are, and any
	 * exception is swallowed.
	 */
	public void clear() {
		try {
			if (demoPlayer != null) {
				demoPlayer.release();
				demoPlayer = null;
			}
		} catch (Exception e) {

		}
	}
	
	/**
	 * Shows the bar and progress, restarts the hide countdown, returns MediaPlayer to idle and
	 * stops ExoPlayer, but prepares nothing. An exception at any step skips the rest and is
	 * logged.
	 */
	public void reset(){
		try {
			rlController.setVisibility(VISIBLE);
			pb.setVisibility(VISIBLE);
			if(handler != null){
				handler.removeCallbacks(hiddenController);
				handler.postDelayed(hiddenController, 3000);
			}
			if(mMediaPlayer!=null){
				mMediaPlayer.pause();
				mMediaPlayer.reset();							
			}else{
				Log.d("mMediaPlayer == null");
			}
			if(demoPlayer != null){
				demoPlayer.stop();
			}
		} catch (Exception e) {
			Log.e("error reset mediaplayer: "+e.getMessage());
		}		
	}
	
	public void pause() {
		// MediaPlayer is paused only while it plays. ExoPlayer is stopped outright, so resuming
		// means preparing the URL again.
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
		}
		if (demoPlayer != null) {
			demoPlayer.stop();
		}
	}

	public void resume() {// chi resume khi draggable view dang mo
		// This casts the context to HomeScreen. MediaPlayer goes back to idle, ready for the
		// fallback.
		if (!((HomeScreen) getContext()).draggableView.isClosed() && demoPlayer != null) {
			mMediaPlayer.reset();
			demoPlayer.prepare(m3u8);
		}
	}

//-------------------------------------------------------------------------------	
	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		Log.d("onSurfaceTextureAvailable");
		// A new Surface wraps each available texture and is given to both players below. It is
		// released with its texture.
		mSurface = new Surface(surface);
		try {
			// Listeners are attached only the first time. Later surfaces reuse the same
			// MediaPlayer and only get the new Surface.
			if (mMediaPlayer == null) {
				mMediaPlayer = new MediaPlayer();
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
					
					@Override
					public void onBufferingUpdate(MediaPlayer mp, int percent) {
						pb.setVisibility(VISIBLE);
					}
				});
				mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {//chuan bi xong video. Play
						Log.d("onpre draggable isClosed: "+((HomeScreen)getContext()).draggableView.isClosed());
						pb.setVisibility(GONE);
						// The progress bar is hidden either way. Playback starts only if the
						// HomeScreen draggable view is open; otherwise the player stays prepared
						// and unstarted.
						if(!((HomeScreen)getContext()).draggableView.isClosed()){
							mp.start();
							ivPause.setImageResource(R.drawable.ic_pause);
						}else{
							Log.e("draggable view dang close. khong start");
						}
					}
				});
				mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						Log.e("on error mediaplayer. what: "+what+" extra: "+extra);
						pb.setVisibility(GONE);
						Toast.makeText(getContext(), getResources().getString(R.string.main_play_error_vv_toast), Toast.LENGTH_SHORT).show();
						try {
							if (what == MediaPlayer.MEDIA_ERROR_IO) {
								Log.e("TextureVideoView error. File or network related operation errors.");
							} else if (what == MediaPlayer.MEDIA_ERROR_MALFORMED) {
								Log.e("TextureVideoView error. Bitstream is not conforming to the related coding standard or file spec.");
							} else if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
								Log.e("TextureVideoView error. Media server died. In this case, the application must release the MediaPlayer object and instantiate a new one.");
							} else if (what == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
								Log.e("TextureVideoView error. Some operation takes too long to complete, usually more than 3-5 seconds.");
							} else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
								Log.e("TextureVideoView error. Unspecified media player error.");
							} else if (what == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
								Log.e("TextureVideoView error. Bitstream is conforming to the related coding standard or file spec, but the media framework does not support the feature.");
							}  else if (what == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
								Log.e("TextureVideoView error. The video is streamed and its container is not valid for progressive playback i.e the video's index (e.g moov atom) is not at the start of the file.");
							}
						} catch (Exception e) {
						}
						// Returning false lets MediaPlayer go on to call the completion listener,
						// which sets the play icon.
						return false;
					}
				});
				mMediaPlayer
						.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

							@Override
							public void onBufferingUpdate(MediaPlayer mp,
									int percent) {
								Log.d("onbuffing " + percent + "%");

							}
						});
				mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
					
					@Override
					public boolean onInfo(MediaPlayer mp, int what, int extra) {
						if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
							Log.d("video rendering start");
						}
						if (MediaPlayer.MEDIA_INFO_BUFFERING_START == what) {
							Log.d("buffering start");
							// A toast appears each time MediaPlayer starts buffering; rendering
							// start and buffering end are only logged.
							Toast.makeText(getContext(), "Buffering...", Toast.LENGTH_SHORT).show();
						}
						if (MediaPlayer.MEDIA_INFO_BUFFERING_END == what) {
							Log.d("buffering end");
						}
						return false;
					}
				});

				mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						ivPause.setImageResource(R.drawable.ic_play);
					}
				});
			}		
			// Set on every new texture, because each one gets a fresh Surface.
			mMediaPlayer.setSurface(mSurface);
			
			
			//-------------------------------------exo player
			if(demoPlayer == null){
				// Create a player instance.
			    String userAgent = Util.getUserAgent(getContext(), "ExoPlayerDemo");
			    // Built only once; later surfaces just receive the new Surface below.
			    demoPlayer = new DemoPlayer(new HlsRendererBuilder(getContext(), userAgent));
	
			    demoPlayer.addListener(new DemoPlayer.Listener() {
					
					@Override
					public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
							float pixelWidthHeightRatio) {
						
					}
					
					@Override
					public void onStateChanged(boolean playWhenReady, int playbackState) {
						// On end, the controller is shown and stays visible until a tap or play
						// call schedules a hide; the switch then sets the play icon.
						if(playbackState==ExoPlayer.STATE_ENDED){
							rlController.setVisibility(VISIBLE);
						}	
						switch(playbackState){							
							case  ExoPlayer.STATE_IDLE:
								ivPause.setImageResource(R.drawable.ic_play);
								break;
							case  ExoPlayer.STATE_PREPARING:
								Log.d("preparing");
								break;
							case  ExoPlayer.STATE_BUFFERING:
								Log.d(getResources().getString(R.string.exo_message_buffering));
								Toast.makeText(getContext(), getResources().getString(R.string.exo_message_buffering), Toast.LENGTH_SHORT).show();
								break;
							case  ExoPlayer.STATE_READY:
								Log.d("ready");
								// A ready state hides the progress bar and shows the pause icon.
								// Buffering only shows a toast.
								pb.setVisibility(GONE);
								ivPause.setImageResource(R.drawable.ic_pause);
								break;
							case  ExoPlayer.STATE_ENDED:
								Log.d(getResources().getString(R.string.exo_message_end));
								ivPause.setImageResource(R.drawable.ic_play);									
								break;
							default:
								Log.d("unknown");
								break;								
						}
					}
					
					@Override
					public void onError(Exception e) {
						Log.e("error exo player: "+e.getMessage());
						try {
							// The fallback needs MediaPlayer in idle state, which is why every
							// ExoPlayer prepare call is paired with a reset. Then onPrepared
							// starts it if the draggable view is open; a failure here is only
							// logged.
							mMediaPlayer.setDataSource(m3u8);
							mMediaPlayer.prepareAsync();//cho mediaplayer xu ly cho
						} catch (Exception e1) {
							Log.e("error setdata source mediaplayer old: "+e1.getMessage());
						}							
					}
				});
			    // With playWhenReady set, each prepare starts playback once ready, with no
			    // separate start call.
			    demoPlayer.setPlayWhenReady(true);					
				}
			demoPlayer.setSurface(mSurface);
			//-------------------------------------exo player
			
		} catch (Exception e) {
			Log.e("error set up mediaplayer: "+e.getMessage());
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {

	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		Log.d("onSurfaceTextureDestroyed");
		// Returning true lets TextureView release the SurfaceTexture; the next one that becomes
		// available gets a new Surface.
		if (mSurface != null) {
			// Releasing here pairs with the new Surface made in onSurfaceTextureAvailable, so only
			// one Surface is live at a time.
			mSurface.release();
			mSurface = null;
		}
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {

	}

	// interface onClickListener
	private onActionFromCustomVideoViewDragg mOnActionFromCustomVideoViewDragg;
	
	/**
	 * onErrorMediaPlayer fires only when preparing in playM3u8 throws. onClickFullscreen receives
	 * the new full-screen state, and onClickDrop fires only outside full screen.
	 */
	public interface onActionFromCustomVideoViewDragg{
		public void onErrorMediaPlayer();
		public void onClickDrop();
		public void onClickFullscreen(boolean fs);
	}
	
	public void setOnActionFromCustomVideoViewDragg(
			onActionFromCustomVideoViewDragg onActionFromCustomVideoViewDragg) {
		this.mOnActionFromCustomVideoViewDragg = onActionFromCustomVideoViewDragg;
	}

}
