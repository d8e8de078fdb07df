/*
 * Collects each schedule code once on the main thread, then sends one at a time from an AsyncTask.
 * For each code it reads the schedule from the same endpoint Request uses and posts the code with
 * that body as a URL-encoded form. A failure on one code is logged and the loop goes on with the
 * next.
 */
package com.garberia.tivi.request;

import android.os.AsyncTask;

import com.garberia.tivi.DAO.DAOChild;
import com.garberia.tivi.HomeScreen;
import com.garberia.tivi.MainApplication;
import com.garberia.tivi.utils.Log;

import java.net.URLEncoder;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Debug only (HomeScreen.postlichchieu while Constant.isDebugging): reads the schedule of every
 * channel of the groups after favourites and posts it to the TV server.
 */
public class POSTLichChieu {
	public static final String URL_POST = "http://tv.tvapp.example/api/post_lichchieu.php";

	MainApplication application;

	public POSTLichChieu(HomeScreen homeScreen) {
		application = (MainApplication) homeScreen.getApplication();
	}

	public void request() {
		ArrayList<String> listCode = new ArrayList<>();
		// Starts at 1, leaving out group 0.
		for (int i = 1; i < application.listChannel.size(); i++) {
			for (DAOChild daoChild : application.listChannel.get(i).getListChild()) {
				// Skips "ads_new" entries, channels without a code, and codes already taken, so a
				// code shared by several channels is sent once.
				if (!daoChild.getCode().equals("ads_new") && !daoChild.getCode_calendar().equals("")
						&& !listCode.contains(daoChild.getCode_calendar())) {
					listCode.add(daoChild.getCode_calendar());
				}
			}
		}
		// The codes travel to the background task as its varargs.
		new Post().execute(listCode.toArray(new String[listCode.size()]));
	}

	class Post extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			for (String code : params) {
				try {
					okhttp3.Request request = new okhttp3.Request.Builder()
							.url(Request.URL_LICHCHIEU + URLEncoder.encode(code, "UTF-8")).build();
					// The body is taken whatever the status code, so an error page would be posted
					// as content.
					String content = application.okHttpClient.newCall(request).execute().body().string();

					// Both fields are URL-encoded, since the schedule text can hold any character.
					String stringParams = "code=" + URLEncoder.encode(code, "UTF-8") + "&content=" + URLEncoder.encode(content, "UTF-8");
					RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), stringParams);
					Response response = application.okHttpClient.newCall(new okhttp3.Request.Builder().url(URL_POST).post(body).build()).execute();
					Log.d("post lich chieu " + code + ": " + response.body().string());
				} catch (Exception e) {
					Log.e("error post lich chieu " + code + ": " + e.getMessage());
				}
			}
			return null;
		}
	}
}
