/*
 * Plays a YouTube video in an embedded player and fills the page below it with details and related
 * videos fetched over HTTP. onCreate binds the views and calls init, which wires the description
 * and subscribe toggles and then calls initcontent. initcontent cues the video and requests the
 * related page, which the application's script turns into JSON. The response fills likes,
 * description, the related list, the subscribe state and a popup menu. Tapping a related video
 * calls initcontent again, reusing the player. The callbacks share the video list, the channel
 * list and the menu position.
 */
package com.garberia.tivi;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.garberia.tivi.DAO.YOUTUBEDAOChannel;
import com.garberia.tivi.DAO.YOUTUBEDAOVideo;
import com.garberia.tivi.adapter.AdapterYoutubeRelate;
import com.garberia.tivi.tivionline990.R;
import com.garberia.tivi.utils.Constant;
import com.garberia.tivi.utils.Log;
import com.garberia.tivi.utils.Util;
import com.garberia.update.AdsView;
import com.garberia.update.UtilsUpdate;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayerYoutubeScreen extends YouTubeBaseActivity implements
		YouTubePlayer.OnInitializedListener {
	
	@Bind(R.id.player_youtube_screen_videoview)
	YouTubePlayerView videoview;
	@Bind(R.id.player_youtube_screen_info_tvname)
	TextView tvName;
	@Bind(R.id.player_youtube_screen_info_tvcount)
	TextView tvCount;
	@Bind(R.id.player_youtube_screen_download_tvlike)
	TextView tvLike;
	@Bind(R.id.player_youtube_screen_download_tvdislike)
	TextView tvDislike;
	@Bind(R.id.player_youtube_screen_info)
	RelativeLayout rlInfo;
	@Bind(R.id.player_youtube_screen_relate_lv)
	ListView lv;
	@Bind(R.id.player_youtube_screen_relate_pb)
	ProgressBar pb;
	@Bind(R.id.player_youtube_screen_relate_tvError)
	TextView tvError;
	@Bind(R.id.player_youtube_screen_info_rlicDown)
	RelativeLayout rlicDown;
	@Bind(R.id.player_youtube_screen_info_ivDown)
	ImageView ivDown;
	@Bind(R.id.player_youtube_screen_sv)
	ScrollView sv;
	@Bind(R.id.player_youtube_screen_description_wv)
	WebView wv;
	@Bind(R.id.player_youtube_screen_download_rlSub_iv)
	ImageView ivSub;
	@Bind(R.id.player_youtube_screen_download_rlSub)
	RelativeLayout rlSub;
	@Bind(R.id.player_youtube_screen_download_rlSub_tv)
	TextView tvSub;
	@Bind(R.id.player_youtube_screen_adView)
	AdsView adView;

	MainApplication application;

	/**
	 * Set by initcontent before the player exists and read in onInitializationSuccess, because
	 * initialization finishes asynchronously.
	 */
	String video_id = "";
	/**
	 * Updated by the player's fullscreen listener. While it is true, onBackPressed does nothing.
	 */
	boolean isFullScreen = false;

	/**
	 * Replaced by each related-video response. List taps and position_menu index into it, so both
	 * are checked against its size before use.
	 */
	ArrayList<YOUTUBEDAOVideo> list = new ArrayList<YOUTUBEDAOVideo>();
	
	/**
	 * Subscribed channels loaded from the database in onCreate. The subscribe toggle keeps this
	 * list in step with the database, matching channels by link.
	 */
	ArrayList<YOUTUBEDAOChannel> listChannel = new ArrayList<>();
	/**
	 * An empty channel until a related response supplies the current video's channel.
	 */
	YOUTUBEDAOChannel daoChannel = new YOUTUBEDAOChannel();

	/**
	 * Null until initialization succeeds. initcontent checks it to choose between initializing the
	 * view and cueing the video directly.
	 */
	YouTubePlayer youTubePlayer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView. The keep-screen-on flag
		// stops the display from sleeping during playback.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.playeryoutubescreen);
		application = (MainApplication) getApplication();
		listChannel = application.dbHelper.getListChannel();
		Bundle bd = getIntent().getExtras();
		// Binding must follow setContentView and come before init, which uses the bound views at
		// once.
		ButterKnife.bind(PlayerYoutubeScreen.this);
		init(bd);
		// Ads load only when status_youtube is non-zero. The same flag gates the popup shown when
		// a video ends.
		if (application.status_youtube != 0)
			adView.loadAds();

		// Reports this screen's name through the home-screen callback, but only when one is
		// registered.
		if (application.mOnActionTOHomeScreenFromMainApplication != null)
			application.mOnActionTOHomeScreenFromMainApplication
					.onGA("PlayerYoutubeScreen");
	}

	void init(Bundle bd) {
		tvName.setTypeface(application.daoTypeface.Regular);
		tvCount.setTypeface(application.daoTypeface.Regular);
		tvDislike.setTypeface(application.daoTypeface.Regular);
		tvLike.setTypeface(application.daoTypeface.Regular);
		tvSub.setTypeface(application.daoTypeface.Regular);

		tvName.setSelected(true);

		// Shows or hides the description web view. The arrow is rotated 180 degrees while the
		// description is open and back to 0 when it is closed.
		rlInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!wv.isShown()) {
					wv.setVisibility(View.VISIBLE);
					ivDown.setRotation(180);
				} else {
					ivDown.setRotation(0);
					wv.setVisibility(View.GONE);
				}
			}
		});
		
		rlSub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Searches listChannel for a channel with the same link. If one is found the tap
				// unsubscribes; otherwise it subscribes. Both branches update the database, the
				// in-memory list, and the icon and label together.
				if (daoChannel != null) {
					int temp_dem = -1;
					boolean temp_boolean = false;
					for (int index = 0; index < listChannel.size(); index++) {
						if (listChannel.get(index).getLink().equals(daoChannel.getLink())) {
							temp_dem = index;
							temp_boolean = true;
							break;
						}
					}
					if (!temp_boolean) {
						application.dbHelper.addChannel(daoChannel);
						listChannel.add(daoChannel);
						ivSub.setImageResource(R.drawable.ic_video_subscribe_en);
						tvSub.setText(getResources().getString(R.string.player_youtube_unsub));
					} else {
						application.dbHelper.deleteChannel(daoChannel);
						if (temp_dem != -1)
							listChannel.remove(temp_dem);
						ivSub.setImageResource(R.drawable.ic_video_subscribe_dis);
						tvSub.setText(getResources().getString(R.string.player_youtube_sub));
					}
				}
			}
		});

		// JavaScript is off for the web view that shows the description HTML taken from the
		// response.
		wv.getSettings().setJavaScriptEnabled(false);

		initcontent(bd);
	}

	/**
	 * Runs once at start and again for each related video tapped. It resets the title, view count
	 * and description state. It then initializes the player view if no player exists yet, or
	 * otherwise cues the new id directly.
	 */
	void initcontent(Bundle bd) {
		tvName.setText(bd.getString("name"));
		rlicDown.setVisibility(View.GONE);
		wv.setVisibility(View.GONE);
		tvCount.setText(bd.getString("view_count"));

		video_id = bd.getString("video_id");
		if (youTubePlayer == null) {
			videoview.initialize(Constant.DEVELOP_KEY, this);
		} else {
			youTubePlayer.cueVideo(video_id);
		}

		// The related page URL is the configured prefix, then the video id, then the configured
		// suffix.
		String url_relate = application.youtubeDAO.getRelate().getUrl()
				+ video_id + application.youtubeDAO.getRelate().getAdd_more();
		Log.d("url_relate youtube: " + url_relate);

		Ion.with(PlayerYoutubeScreen.this).load(url_relate)
				.userAgent(application.youtubeDAO.getRelate().getUseragent())
				.asString().setCallback(new FutureCallback<String>() {
					@Override
					public void onCompleted(Exception e, String result) {
						// Any exception thrown here, whether from the script, the JSON parsing or
						// a missing key, ends in the catch. The catch hides the progress bar and
						// the list and shows the error text.
						try {
							ArrayList<Object> paramOb = new ArrayList<Object>();
							paramOb.add(new Util());
							// The script receives a Util instance and the parsed HTML document.
							// Its result must be JSON text with the like, dislike, description,
							// data and subcribe keys read below.
							paramOb.add(new Util().getJsoup(result));
							String jsonText = application.runjsYoutube(
									"parseRelateVideo", paramOb);
							Log.d("result js youtube relate: " + jsonText);
							JSONObject jsonObj = new JSONObject(jsonText);
							tvLike.setText(jsonObj.getString("like"));
							tvDislike.setText(jsonObj.getString("dislike"));

							rlicDown.setVisibility(View.VISIBLE);
							ivDown.setRotation(0);
							wv.loadDataWithBaseURL("",
									jsonObj.getString("description"),
									"text/html", "UTF-8", "");

							// A fresh list replaces the old one. getString throws when any row
							// lacks one of its five keys, and that fails the whole response. Rows
							// with an empty video_id, name or thumbnail are skipped.
							list = new ArrayList<YOUTUBEDAOVideo>();
							JSONArray jsonArray = jsonObj.getJSONArray("data");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject tempjsonObj = jsonArray
										.getJSONObject(i);
								if (!tempjsonObj.getString("video_id").equals(
										"")
										&& !tempjsonObj.getString("name")
												.equals("")
										&& !tempjsonObj.getString("thumbnail")
												.equals(""))
									list.add(new YOUTUBEDAOVideo(tempjsonObj
											.getString("name"), tempjsonObj
											.getString("video_id"), tempjsonObj
											.getString("thumbnail"),
											tempjsonObj.getString("time"),
											tempjsonObj.getString("view_count")));
							}
							pb.setVisibility(View.GONE);
							tvError.setVisibility(View.GONE);
							lv.setVisibility(View.VISIBLE);

							AdapterYoutubeRelate adapter = new AdapterYoutubeRelate(
									PlayerYoutubeScreen.this, list);
							
							// The popup is rebuilt on every response, replacing the previous one.
							// Its actions read list and position_menu only when they are tapped.
							initPopupwindow();
							
							adapter.notifyDataSetChanged();
							adapter.setOnClickMenuItemRelateYoutube(new AdapterYoutubeRelate.OnClickMenuItemRelateYoutube() {
								
								@Override
								public void OnClick(int position) {
									// Records the row whose menu was tapped, then shows the popup
									// at the bottom centre unless it is already showing.
									position_menu = position;
									if (popupWindow != null && !popupWindow.isShowing()) {
										popupWindow.showAtLocation(lv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
									}
								}
							});
							lv.setAdapter(adapter);
							RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lv
									.getLayoutParams();
							// Makes the list tall enough for every row at 102 dp each (101 plus
							// 1). For example, 5 videos give 510 dp, which is then converted to
							// pixels.
							float tempDP = list.size() * 101 + list.size();
							lp.height = (int) UtilsUpdate.dipToPixels(PlayerYoutubeScreen.this, tempDP);
							lv.setLayoutParams(lp);

							lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {

									Log.d("onclick list relate: " + position);
									// Ignores a tap index beyond the current list. Otherwise the
									// tapped video is saved to history, the other screen is told
									// to refresh, and initcontent reloads this screen with that
									// video's extras.
									if (list.size() > position) {
										Bundle bd = new Bundle();
										bd.putString("name",
												list.get(position).getName());
										bd.putString("video_id",
												list.get(position).getVideo_id());
										bd.putString(
												"thumbnail",
												list.get(position)
														.getThumbnail());
										bd.putString("time",
												list.get(position).getTime());
										bd.putString("view_count",
												list.get(position).getView_count());
										application.dbHelper
												.addHistory(list.get(position));
										application.mOnActionToFragmentYoutubeNotifiDataFromPlayer
												.onNotifyDataSetChanged();
										initcontent(bd);
									}
								}
							});
							
							rlSub.setVisibility(View.VISIBLE);
							JSONObject jsonSub = jsonObj.getJSONObject("subcribe");
							
							// Replaces the channel that the subscribe button acts on with the one
							// from this response.
							daoChannel = new YOUTUBEDAOChannel(jsonSub.getString("userthumbnail")
									, jsonSub.getString("username")
									, jsonSub.getString("type")
									, jsonSub.getString("linksub")
									, jsonSub.getString("numbersub"));
							// The button defaults to subscribe. It flips to the unsubscribe
							// wording if the channel's link matches a stored channel.
							ivSub.setImageResource(R.drawable.ic_video_subscribe_dis);
							tvSub.setText(getResources().getString(R.string.player_youtube_sub));
							
							
							for (int index = 0; index < listChannel.size(); index++) {
								if (listChannel.get(index).getLink().equals(daoChannel.getLink())) {
									ivSub.setImageResource(R.drawable.ic_video_subscribe_en);
									tvSub.setText(getResources().getString(R.string.player_youtube_unsub));
									break;
								}
							}
							
							// Scrolls back to the top, delayed by 100 ms so the scroll runs after
							// the list resize and content changes made above.
							new Handler().postDelayed(new Runnable() {
								public void run() {
									sv.fullScroll(ScrollView.FOCUS_UP);
								}
							}, 100);
						} catch (Exception ex) {
							Log.e("error request url relate: "
									+ ex.getMessage());
							pb.setVisibility(View.GONE);
							tvError.setVisibility(View.VISIBLE);
							lv.setVisibility(View.GONE);
						}
					}
				});
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider,
			YouTubePlayer youTubePlayer, boolean wasRestored) {
		// The player is always stored and given its listeners. A restored player (wasRestored, e.g.
		// after a rotation) already holds its video, so only a new one is cued.
		this.youTubePlayer = youTubePlayer;
		if (!wasRestored) {
			Log.d("set id video youtube");
			this.youTubePlayer.cueVideo(video_id);
		} else {
			Log.d("khong set lai id.");
		}
		this.youTubePlayer
				.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
					@Override
					public void onFullscreen(boolean is) {
						isFullScreen = is;
						Log.d(isFullScreen + "");
					}
				});
		this.youTubePlayer
				.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
					@Override
					public void onLoading() {
					}

					@Override
					public void onLoaded(String s) {
						Log.d("loaded youtube player: " + s);
						// Starts playback as soon as a cued video has loaded, so a video cued from
						// either initcontent or initialization plays by itself.
						PlayerYoutubeScreen.this.youTubePlayer.play();
					}

					@Override
					public void onAdStarted() {
					}

					@Override
					public void onVideoStarted() {
					}

					@Override
					public void onVideoEnded() {
						Log.d("ended youtube video");
						// When a video ends, the home-screen popup appears only if status_youtube
						// is non-zero and the callback is registered.
						if (application.status_youtube != 0
								&& application.mOnActionTOHomeScreenFromMainApplication != null) {
							application.mOnActionTOHomeScreenFromMainApplication
									.onShowPopup();

						}
					}

					@Override
					public void onError(YouTubePlayer.ErrorReason errorReason) {
					}
				});
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
			YouTubeInitializationResult youTubeInitializationResult) {
		// A failed initialization is only logged. The player stays null, so the next initcontent
		// call tries initialize again.
		Log.e("error init youtube view: " + youTubeInitializationResult.toString());
	}

	/**
	 * While the player is fullscreen, the back press is consumed without leaving. Otherwise
	 * RESULT_OK is set for the caller before the screen finishes.
	 */
	public void onBackPressed() {
		if (!isFullScreen) {
			setResult(RESULT_OK);
			super.onBackPressed();
		}
	}

	
	// popup window 
	
	PopupWindow popupWindow = null;
	/**
	 * Index of the related video whose menu was opened. The watch-later and share actions read it.
	 */
	int position_menu = 0;
	
	/**
	 * Builds the bottom menu from its layout, with watch-later, share and cancel actions. Each
	 * action dismisses the popup.
	 */
	void initPopupwindow() {
		View popupView = LayoutInflater.from(PlayerYoutubeScreen.this).inflate(R.layout.homescreen_fragment_youtube_popupwindow, null);
		
		((TextView) popupView.findViewById(R.id.homescreen_fragment_youtube_popupwindow_watch_tv)).setTypeface(application.daoTypeface.Regular);
		((TextView) popupView.findViewById(R.id.homescreen_fragment_youtube_popupwindow_share_tv)).setTypeface(application.daoTypeface.Regular);
		((TextView) popupView.findViewById(R.id.homescreen_fragment_youtube_popupwindow_cancel_tv)).setTypeface(application.daoTypeface.Regular);

		((LinearLayout) popupView.findViewById(R.id.homescreen_fragment_youtube_popupwindow_watch)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("onclick watch");
				// Adds the chosen video to watch later only while the index still fits the list.
				// It then shows the confirmation, dismisses the popup and asks the other screen to
				// refresh.
				if (list.size() > position_menu)
					application.dbHelper.addWatchLater(list
							.get(position_menu));
				Toast.makeText(
						PlayerYoutubeScreen.this,
						getResources().getString(
								R.string.home_screen_youtube_popupwindow_addWatch_done),
						Toast.LENGTH_SHORT).show();
				popupWindow.dismiss();
				application.mOnActionToFragmentYoutubeNotifiDataFromPlayer
						.onNotifyDataSetChanged();
			}
		});
		
		((LinearLayout) popupView.findViewById(R.id.homescreen_fragment_youtube_popupwindow_share)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("onclick share");
				// The shared text is the title string, a newline, and a URL built from the chosen
				// video's id in the same form as the related request.
				if (list.size() > position_menu)
					UtilsUpdate
							.shareText(
									PlayerYoutubeScreen.this,
									getResources()
											.getString(
													R.string.home_screen_youtube_popupwindow_Share_Title)
											+ "\n"
											+ application.youtubeDAO
													.getRelate()
													.getUrl()
											+ list.get(
													position_menu)
													.getVideo_id()
											+ application.youtubeDAO
													.getRelate()
													.getAdd_more(),
									getResources()
											.getString(
													R.string.home_screen_youtube_popupwindow_Share),
									getResources()
											.getString(
													R.string.home_screen_youtube_popupwindow_Share_Choosen));
				
				popupWindow.dismiss();
			}
		});
		
		((LinearLayout) popupView.findViewById(R.id.homescreen_fragment_youtube_popupwindow_cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("onclick cancel");
				popupWindow.dismiss();
			}
		});
		
		// The popup is full width and as tall as its content. A background drawable plus outside
		// touch lets a tap outside close it, and focusable lets it take key input.
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
	}
}
