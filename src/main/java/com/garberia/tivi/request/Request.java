/*
 * Holds at most one running Load, in the load field. request(group, child) cancels the current
 * Load and starts one for the chosen channel. The Load first fetches the schedule and publishes it
 * as progress, then tries the sources sorted by priority. Both callbacks check that load still
 * points to their task, so answers from a superseded Load never reach the listener.
 */
package com.garberia.tivi.request;

import android.os.AsyncTask;

import com.garberia.tivi.DAO.DAOChannel_tv;
import com.garberia.tivi.DAO.DAOChild;
import com.garberia.tivi.HomeScreen;
import com.garberia.tivi.MainApplication;
import com.garberia.tivi.utils.Log;
import com.garberia.tivi.utils.Util;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import okhttp3.Response;

/**
 * Loads what the player panel needs for one channel of application.listChannel: its schedule (a JSON
 * array of {time, title, content}, "" when it has none) and its stream link, from its sources in
 * priority order: each source's page is fetched and given to the TV script's name_function, and the
 * first link wins ("" when none gives one). Both answers reach the listener on the UI thread; a newer
 * request supersedes an older one, whose answers are dropped.
 */
public class Request {
	public static final String URL_LICHCHIEU = "http://tv.tvapp.example/api/lichchieu.php?code=";

	MainApplication application;
	Load load = null;
	private onActionFromRequest mOnActionFromRequest;

	public interface onActionFromRequest {
		public void onSuccessM3u8(String m3u8);

		public void onSuccessLichChieu(String jsonLichChieu);
	}

	public Request(HomeScreen homeScreen) {
		application = (MainApplication) homeScreen.getApplication();
	}

	public void setOnActionFromRequest(onActionFromRequest listener) {
		mOnActionFromRequest = listener;
	}

	public void request(int group, int child) {
		if (load != null) {
			// Interrupts the old task's blocking fetch; a cancelled AsyncTask never reaches
			// onPostExecute.
			load.cancel(true);
		}
		// The channel is picked by group and child index.
		load = new Load(application.listChannel.get(group).getListChild().get(child));
		load.execute();
	}

	/**
	 * The body of a successful GET; null otherwise.
	 */
	String fetch(String url) throws Exception {
		Response response = application.okHttpClient.newCall(new okhttp3.Request.Builder().url(url).build()).execute();
		// The body is read before the status is checked, so the response is consumed on both
		// paths.
		String body = response.body().string();
		return response.isSuccessful() ? body : null;
	}

	class Load extends AsyncTask<Void, String, String> {
		DAOChild daoChild;

		Load(DAOChild daoChild) {
			this.daoChild = daoChild;
		}

		@Override
		protected String doInBackground(Void... params) {
			String lichChieu = "";
			if (!daoChild.getCode_calendar().equals("")) {
				try {
					// The code is URL-encoded so it fits in the query string; a failed fetch
					// leaves the schedule as "".
					String body = fetch(URL_LICHCHIEU + URLEncoder.encode(daoChild.getCode_calendar(), "UTF-8"));
					if (body != null) {
						lichChieu = body;
					}
				} catch (Exception e) {
					Log.e("error request lich chieu " + daoChild.getCode_calendar() + ": " + e.getMessage());
				}
			}
			// Sent before the sources are tried, so the schedule shows while the slower link
			// lookup runs.
			publishProgress(lichChieu);

			// Sorts a copy, so the channel's own list keeps its order.
			ArrayList<DAOChannel_tv> listSource = new ArrayList<>(daoChild.getListChannel_tv());
			Collections.sort(listSource, new Comparator<DAOChannel_tv>() {
				@Override
				public int compare(DAOChannel_tv a, DAOChannel_tv b) {
					// Ascending, so lower priorities go first: priorities 2, 1, 3 are tried as 1,
					// 2, 3.
					return a.getPriority() - b.getPriority();
				}
			});
			for (DAOChannel_tv source : listSource) {
				// Checked before each source, so a superseded load stops between sources.
				if (isCancelled()) {
					return "";
				}
				try {
					String page = fetch(source.getUrl());
					if (page == null) {
						Log.e("source " + source.getUrl() + " khong tra ve trang");
						continue;
					}
					// The script's arguments, in order: a Util instance, the page and the source
					// URL.
					ArrayList<Object> param = new ArrayList<>();
					param.add(new Util());
					param.add(page);
					param.add(source.getUrl());
					String m3u8 = application.runjs(source.getName_function(), param);
					// Stops at the first non-empty link; an empty one falls through to the next
					// source.
					if (!m3u8.equals("")) {
						return m3u8;
					}
					Log.e("source " + source.getUrl() + " khong co link");
				} catch (Exception e) {
					Log.e("error request source " + source.getUrl() + ": " + e.getMessage());
				}
			}
			return "";
		}

		@Override
		protected void onProgressUpdate(String... values) {
			// Also checks isCancelled, because progress can arrive after cancel was called.
			if (load == this && !isCancelled() && mOnActionFromRequest != null) {
				mOnActionFromRequest.onSuccessLichChieu(values[0]);
			}
		}

		@Override
		protected void onPostExecute(String m3u8) {
			if (load == this && mOnActionFromRequest != null) {
				mOnActionFromRequest.onSuccessM3u8(m3u8);
			}
		}
	}
}
