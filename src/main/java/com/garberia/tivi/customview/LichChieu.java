/*
 * Implements a channel detail panel that shows a related-channels grid and a broadcast schedule
 * list in two tabs for a selected channel, with buttons for a favorite toggle and a sleep timer. A
 * host calls setDaoChild with a group and child position into the application's channel list, then
 * calls setContentLichChieu with the schedule JSON once it has loaded. change instead reuses the
 * list to show related videos, with the header hidden. The favorite toggle stores comma-joined
 * channel ids through the application's preferences editor, rebuilds group 0 of the channel list
 * and reports through the listener. The view must be hosted in a HomeScreen, because it casts its
 * context to that type for playback, video requests and finishing.
 */
package com.garberia.tivi.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garberia.tivi.DAO.DAOChild;
import com.garberia.tivi.DAO.DAOLichChieu;
import com.garberia.tivi.DAO.DAOVideo;
import com.garberia.tivi.HomeScreen;
import com.garberia.tivi.MainApplication;
import com.garberia.tivi.adapter.AdapterFragmentVideoLienQuan;
import com.garberia.tivi.adapter.AdapterLichChieu;
import com.garberia.tivi.adapter.AdapterLichChieuKenhLienQuan;
import com.garberia.tivi.tivionline990.R;
import com.garberia.tivi.utils.Constant;
import com.garberia.tivi.utils.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;

public class LichChieu extends RelativeLayout {

	MainApplication application;
	private View mView;

	/**
	 * The channel whose details are shown. It stays null until setDaoChild runs, and the favorite
	 * click reads its id, so that button depends on setDaoChild having run first.
	 */
	DAOChild daoChild = null;
	/**
	 * Tracks whether daoChild's id is in list_favoriteId; setDaoChild sets it and each favorite
	 * click flips it to choose between add and remove.
	 */
	boolean isFavorite = false;
	/**
	 * Minutes chosen at the last confirmed sleep timer; the alarm dialog opens with its slider at
	 * this value, not at the time remaining.
	 */
	int time_off_minutes = 0;
	/**
	 * handler and turnoff form the sleep timer: turnoff is posted with a delay and removed when
	 * the timer is cleared or the view is detached.
	 */
	Handler handler;
	Runnable turnoff;
	/**
	 * Favorite channel ids as strings, loaded from preferences in setDaoChild and edited by the
	 * favorite click.
	 */
	ArrayList<String> list_favoriteId = new ArrayList<String>();
	/**
	 * Backing list shared with adapter; setContentLichChieu clears and refills it in place so the
	 * adapter sees the new rows.
	 */
	ArrayList<DAOLichChieu> listLichChieu = new ArrayList<DAOLichChieu>();
	AdapterLichChieu adapter;
	@Bind(R.id.homescreen_lichchieu_actionbar)
	RelativeLayout rlActionbar;
	@Bind(R.id.homescreen_lichchieu_rlTab)
	RelativeLayout rlTab;
	@Bind(R.id.homescreen_lichchieu_tvTitle)
	TextView tvTitle;
	@Bind(R.id.homescreen_lichchieu_tvKenhLienQuan)
	TextView tvKenhLienQuan;
	@Bind(R.id.homescreen_lichchieu_actionbar_tvTitle)
	TextView tvTenKenh;
	@Bind(R.id.homescreen_lichchieu_line2)
	RelativeLayout rlLine2;
	@Bind(R.id.homescreen_lichchieu_line3)
	RelativeLayout rlLine3;
	@Bind(R.id.homescreen_lichchieu_rllv)
	RelativeLayout rlLv;
	@Bind(R.id.homescreen_lichchieu_grv)
	GridView grv;
	@Bind(R.id.homescreen_lichchieu_rl_alarmshutdown)
	RelativeLayout rlAlarm;
	@Bind(R.id.homescreen_lichchieu_rl_favorite)
	RelativeLayout rlFavorite;
	@Bind(R.id.homescreen_lichchieu_pb)
	public ProgressBar pb;
	@Bind(R.id.homescreen_lichchieu_lv)
	ListView lv;
	@Bind(R.id.homescreen_lichchieu_ic_favorite)
	ImageView ivFavorite;
	@Bind(R.id.homescreen_lichchieu_tverror)
	TextView tvError;

	/**
	 * The favorite click calls this listener after every toggle, so it must be set before that
	 * button can be pressed.
	 */
	private onActionFromCustomLichChieu mOnActionFromCustomLichChieu;

	/**
	 * Called after a favorite toggle, once the ids are stored and group 0 of
	 * application.listChannel has been rebuilt.
	 */
	public interface onActionFromCustomLichChieu {
		public void onChangedFavorite();
	}

	public LichChieu(Context context) {
		super(context);
		initView();
	}

	public LichChieu(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public LichChieu(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	@Override
	protected void onDetachedFromWindow() {
		// The screen is gone: a pending sleep timer must neither keep it nor finish it later.
		handler.removeCallbacks(turnoff);
		super.onDetachedFromWindow();
	}

	/**
	 * Runs from every constructor. It creates the timer, inflates the layout as a child, binds the
	 * fields and wires all click handlers. setAdapter on lv has to follow bind, because lv is null
	 * until then.
	 */
	private void initView() {
		handler = new Handler();
		turnoff = new Runnable() {

			@Override
			public void run() {
				Log.d("turn off app");
				((HomeScreen) getContext()).finish();
			}
		};
		application = (MainApplication) getContext().getApplicationContext();
		mView = inflate(getContext(), R.layout.homescreen_lichchieu, null);
		addView(mView);
		ButterKnife.bind(this, mView);
		adapter = new AdapterLichChieu(getContext(), listLichChieu);
		lv.setAdapter(adapter);
		tvTitle.setTypeface(application.daoTypeface.Regular);
		tvTenKenh.setTypeface(application.daoTypeface.Bold);
		tvKenhLienQuan.setTypeface(application.daoTypeface.Regular);
		grv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A grid tap plays the tapped related channel within the current group;
				// groupPosition stays -1 until setDaoChild runs, so taps before that are ignored.
				if (groupPosition != -1)
					((HomeScreen) getContext()).playvideo(groupPosition, position);
			}
		});
		tvError.setTypeface(application.daoTypeface.Regular);
		rlFavorite.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (list_favoriteId == null) {
				} else {
					if (isFavorite) {
						// remove drops only the first matching entry, so an id stored twice keeps
						// one copy after removal.
						list_favoriteId.remove("" + daoChild.getId_channel());
						isFavorite = false;
						ivFavorite.setImageResource(R.drawable.ic_favorite2);
						Toast.makeText(getContext(), getResources().getString(R.string.main_favoritetitle_remove_done),
								Toast.LENGTH_SHORT).show();
					} else {
						list_favoriteId.add("" + daoChild.getId_channel());
						isFavorite = true;
						ivFavorite.setImageResource(R.drawable.ic_favorite1);
						Toast.makeText(getContext(), getResources().getString(R.string.main_favoritetitle_add_done),
								Toast.LENGTH_SHORT).show();
					}
					// Joins the ids with commas and skips the separator while value is still
					// empty. For ["12", "40"] this gives "12,40". A leading empty entry, like the
					// one split produces from a blank preference, is absorbed, so ["", "40"] also
					// gives "40".
					String value = "";
					for (int i = 0; i < list_favoriteId.size(); i++) {
						if (value.equals("")) {
							value = list_favoriteId.get(i);
						} else {
							value = value + "," + list_favoriteId.get(i);
						}
					}
					// Stored under Constant.FAVORITE_ID, the same key setDaoChild reads back.
					application.editor.putString(Constant.FAVORITE_ID, value);
					application.editor.commit();
					// rebuild the favorite group (index 0) from all other groups
					application.listChannel.get(0).getListChild().clear();
					// Group 0 is refilled in group and child order, not in favorite order. A
					// channel is added once per matching id entry and again for each other group
					// it appears in. For example, favorites ["40"] with channel 40 in groups 2 and
					// 5 gives group 0 two entries.
					for (int i = 1; i < application.listChannel.size(); i++) {
						for (int j = 0; j < application.listChannel.get(i).getListChild().size(); j++) {
							for (int x = 0; x < list_favoriteId.size(); x++) {
								if (list_favoriteId.get(x).equals(
										application.listChannel.get(i).getListChild().get(j).getId_channel() + "")) {
									application.listChannel.get(0).getListChild()
											.add(application.listChannel.get(i).getListChild().get(j));
								}
							}
						}
					}
					mOnActionFromCustomLichChieu.onChangedFavorite();
				}
			}
		});
		// Opens a sleep timer dialog. Confirming a nonzero minute count schedules turnoff to
		// finish the HomeScreen after that many minutes, while confirming zero cancels any pending
		// timer.
		rlAlarm.setOnClickListener(new OnClickListener() {

			// Kept on the listener so the nested seek bar and button callbacks can reach them;
			// each click reassigns them to the newly inflated dialog views.
			TextView tvMinutes, tvDes;
			SeekBar sb;

			@Override
			public void onClick(View v) {
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext(),
						AlertDialog.THEME_HOLO_DARK);
				View dialogView = ((HomeScreen) getContext()).getLayoutInflater()
						.inflate(R.layout.homescreen_lichchieu_dialog_alarm, null);
				dialogBuilder.setView(dialogView);
				dialogBuilder.setTitle(getResources().getString(R.string.lichchieu_alarm_off_title));
				tvMinutes = (TextView) dialogView.findViewById(R.id.homescreen_lichchieu_dialog_alarm_tv);
				tvMinutes.setTypeface(application.daoTypeface.Regular);
				tvDes = (TextView) dialogView.findViewById(R.id.homescreen_lichchieu_dialog_alarm_tvDes);
				tvDes.setTypeface(application.daoTypeface.Regular);
				Log.d("time: " + time_off_minutes);
				tvMinutes.setText(time_off_minutes + " " + getResources().getString(R.string.lichchieu_alarm_off_minutes));
				sb = (SeekBar) dialogView.findViewById(R.id.homescreen_lichchieu_dialog_alarm_sb);
				sb.setProgress(time_off_minutes);
				sb.setSecondaryProgress(time_off_minutes);
				// The description shows the clock time at which the app would close, computed as
				// now plus the minutes. At 21:50 with 30 minutes, calendar moves to 22:20, the
				// HH:mm text splits into "22" and "20", and these replace the xxxxxx and yyyyyy
				// placeholders in the resource text. Zero minutes means no timer, so the
				// description is blanked.
				if (time_off_minutes == 0) {
					tvDes.setText("");
				} else {
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(calendar.getTimeInMillis() + time_off_minutes * 60 * 1000);
					String[] temp_time = new SimpleDateFormat("HH:mm").format(calendar.getTime()).split(":");
					tvDes.setText(getResources().getString(R.string.lichchieu_alarm_off_des)
							.replace("xxxxxx", temp_time[0]).replace("yyyyyy", temp_time[1]));
				}
				sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						// Recomputed from the current time on every slider move, so the shown end
						// time follows the new value as the slider is dragged.
						tvMinutes.setText(progress + " " + getResources().getString(R.string.lichchieu_alarm_off_minutes));
						if (progress == 0) {
							tvDes.setText("");
						} else {
							Calendar calendar = Calendar.getInstance();
							calendar.setTimeInMillis(calendar.getTimeInMillis() + progress * 60 * 1000);
							String[] temp_time = new SimpleDateFormat("HH:mm").format(calendar.getTime()).split(":");
							tvDes.setText(getResources().getString(R.string.lichchieu_alarm_off_des)
									.replace("xxxxxx", temp_time[0]).replace("yyyyyy", temp_time[1]));
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
				});
				dialogBuilder.setPositiveButton(getResources().getString(R.string.lichchieu_alarm_off_ok),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								time_off_minutes = sb.getProgress();
								if (time_off_minutes != 0) {
									// The delay is minutes times 60,000 ms, so 30 gives 1,800,000.
									// Removing first leaves only one turnoff pending, so a new
									// choice replaces the old timer.
									handler.removeCallbacks(turnoff);
									handler.postDelayed(turnoff, time_off_minutes * 60 * 1000);
									Toast.makeText(getContext(), getResources().getString(R.string.lichchieu_alarm_off_toast).replace("xxx", time_off_minutes + ""),
											Toast.LENGTH_SHORT).show();
								} else {
									handler.removeCallbacks(turnoff);
								}
								sb.setProgress(0);
								sb.setSecondaryProgress(0);
								dialog.dismiss();
							}
						});
				dialogBuilder.setNegativeButton(getResources().getString(R.string.lichchieu_alarm_off_cancel),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Cancel leaves time_off_minutes and any pending timer untouched.
								sb.setProgress(0);
								sb.setSecondaryProgress(0);
								dialog.dismiss();
							}
						});
				dialogBuilder.create().show();
			}
		});
		// The two tab titles switch between the schedule list (rlLv, with underline rlLine2) and
		// the related-channels grid (grv, with underline rlLine3); the active title is drawn
		// orange and the other white.
		tvTitle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rlLv.setVisibility(View.VISIBLE);
				rlLine2.setVisibility(View.VISIBLE);
				tvTitle.setTextColor(Color.parseColor("#ff6600"));
				rlLine3.setVisibility(View.GONE);
				tvKenhLienQuan.setTextColor(Color.WHITE);
				grv.setVisibility(View.GONE);
			}
		});
		tvKenhLienQuan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rlLine2.setVisibility(View.GONE);
				tvTitle.setTextColor(Color.WHITE);
				rlLine3.setVisibility(View.VISIBLE);
				tvKenhLienQuan.setTextColor(Color.parseColor("#ff6600"));
				grv.setVisibility(View.VISIBLE);
				rlLv.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Shows the error text in place of the schedule and hides the progress bar, so loading no
	 * longer appears to be in progress.
	 */
	void contentNULL() {
		tvError.setVisibility(View.VISIBLE);
		pb.setVisibility(View.GONE);
		lv.setVisibility(View.GONE);
	}

	/**
	 * Expects a JSON array of objects, each with the string keys time, title and content. An empty
	 * string, an empty array or any JSONException, including one from a missing key, falls back to
	 * contentNULL.
	 */
	public void setContentLichChieu(String content) {
		if (content.equals("")) {
			contentNULL();
		} else {
			try {
				JSONArray jsonArray = new JSONArray(content);
				if (jsonArray.length() > 0) {
					// Cleared only after the array is known to be nonempty, so an empty reply
					// keeps the previous rows, although the list is hidden.
					listLichChieu.clear();
					for (int i = 0; i < jsonArray.length(); i++) {
						listLichChieu.add(new DAOLichChieu(jsonArray.getJSONObject(i).getString("time"),
								jsonArray.getJSONObject(i).getString("title"),
								jsonArray.getJSONObject(i).getString("content")));
					}
					adapter.notifyDataSetChanged();
					lv.setAdapter(adapter);
					// setAdapter is applied again because change may have put a video adapter on
					// lv; the list then scrolls to the row the adapter reports as current.
					lv.setSelection(adapter.getCurrentposition());
					lv.setVisibility(View.VISIBLE);
					pb.setVisibility(View.GONE);
					tvError.setVisibility(View.GONE);
				} else {
					Log.e("json array lich chieu size = 0");
					contentNULL();
				}
			} catch (JSONException e) {
				Log.e("error parser json array lich chieu: " + e.getMessage());
				contentNULL();
			}
		}
	}

	/**
	 * Positions of the shown channel in application.listChannel and in its child list; -1 means no
	 * channel has been set yet.
	 */
	int groupPosition = -1, childPosition = -1;

	/**
	 * Resets the panel for a new channel: the header and tabs are visible, the related-channels
	 * tab is selected, and the schedule stays hidden behind the progress bar until
	 * setContentLichChieu delivers content. groupPosition and childPosition must be valid indexes
	 * into application.listChannel, or the get calls throw.
	 */
	public void setDaoChild(int groupPosition, int childPosition) {
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
		rlActionbar.setVisibility(View.VISIBLE);
		rlTab.setVisibility(View.VISIBLE);
		pb.setVisibility(View.VISIBLE);
		grv.setVisibility(View.VISIBLE);
		lv.setVisibility(View.GONE);
		// Replaces any video-request listener left by change, so tapping a schedule row does
		// nothing.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		tvKenhLienQuan.setTextColor(Color.parseColor("#ff6600"));
		rlLine3.setVisibility(View.VISIBLE);
		// The grid lists every channel of the same group, including the current one.
		AdapterLichChieuKenhLienQuan adapterKenhLienQuan = new AdapterLichChieuKenhLienQuan(getContext(),
				application.listChannel.get(groupPosition).getListChild());
		grv.setAdapter(adapterKenhLienQuan);
		tvError.setVisibility(View.GONE);
		pb.setVisibility(View.VISIBLE);
		rlLv.setVisibility(View.GONE);
		rlLine2.setVisibility(View.GONE);
		tvTitle.setTextColor(Color.WHITE);
		daoChild = application.listChannel.get(groupPosition).getListChild().get(childPosition);
		tvTenKenh.setText(daoChild.getName());
		list_favoriteId = new ArrayList<String>();
		// Favorites are read again from preferences on each call. A stored "12,40" gives ["12",
		// "40"], and an absent or empty value gives a single empty entry, which matches no channel
		// id.
		String[] temp_list_favoriteId = application.pref.getString(Constant.FAVORITE_ID, "").split(",");
		for (String add : temp_list_favoriteId) {
			list_favoriteId.add(add);
		}
		// The id is compared as a string, so channel 40 matches the entry "40". ic_favorite1 marks
		// a favorite and ic_favorite2 a non-favorite, the same mapping the favorite click uses.
		isFavorite = false;
		for (int i = 0; i < list_favoriteId.size(); i++) {
			if (list_favoriteId.get(i).equals(daoChild.getId_channel() + "")) {
				isFavorite = true;
				break;
			}
		}
		if (isFavorite) {
			ivFavorite.setImageResource(R.drawable.ic_favorite1);
		} else {
			ivFavorite.setImageResource(R.drawable.ic_favorite2);
		}
	}

	/**
	 * Switches the panel to a related-video list. It hides the header, tabs and grid, puts a new
	 * video adapter on lv, and makes each tap request the tapped video through HomeScreen, passing
	 * functionName along. The selection is applied only when position is below list.size();
	 * position 5 with 3 videos skips it.
	 */
	public void change(final ArrayList<DAOVideo> list, final String functionName, int position) {
		rlActionbar.setVisibility(View.GONE);
		rlTab.setVisibility(View.GONE);
		lv.setVisibility(View.VISIBLE);
		grv.setVisibility(View.GONE);
		rlLv.setVisibility(View.VISIBLE);
		lv.setAdapter(new AdapterFragmentVideoLienQuan(getContext(), list));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// The position here is the tapped row and shadows the method's position parameter.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((HomeScreen) getContext()).requestVideo(list.get(position).getVod_id(), functionName);
			}
		});
		if (list.size() > position)
			lv.setSelection(position);
	}

	public void setOnActionFromCustomLichChieu(onActionFromCustomLichChieu listener) {
		mOnActionFromCustomLichChieu = listener;
	}
}
