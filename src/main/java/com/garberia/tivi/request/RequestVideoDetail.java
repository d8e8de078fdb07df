/*
 * Resolves one video id to a playable link by running a named script function in steps. Each step
 * gets the previous HTTP answer and headers plus the device and sign-in values, and either returns
 * the link in list_result or describes a request and names the function that receives its answer.
 * request() cancels any running Load before starting a new one, and onPostExecute reports only for
 * the Load still held in the field, so a late answer for an earlier id never reaches the listener.
 * Any failing step ends the chain with onError.
 */
package com.garberia.tivi.request;

import android.os.AsyncTask;

import com.garberia.tivi.HomeScreen;
import com.garberia.tivi.MainApplication;
import com.garberia.tivi.utils.Connectivity;
import com.garberia.tivi.utils.Constant;
import com.garberia.tivi.utils.Log;
import com.garberia.tivi.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Gets a video tab's stream link: runs the tab's detail function with the step protocol of
 * FragmentVideo.Load (the script asks for a request, gets the body and headers back through
 * functionnext, until it returns its result in list_result) and passes the link to the listener on
 * the UI thread, or onError when the chain fails. A newer request supersedes an older one.
 */
public class RequestVideoDetail {
	HomeScreen homeScreen;
	MainApplication application;
	/**
	 * The one Load whose outcome may reach the listener; each request replaces it.
	 */
	Load load = null;
	private onActionFromRequestVideoDetail mOnActionFromRequestVideoDetail;

	public interface onActionFromRequestVideoDetail {
		public void onSuccessM3u8(String m3u8);

		public void onError();
	}

	public RequestVideoDetail(HomeScreen homeScreen) {
		this.homeScreen = homeScreen;
		application = (MainApplication) homeScreen.getApplication();
	}

	public void setOnActionFromRequestVideoDetail(onActionFromRequestVideoDetail listener) {
		mOnActionFromRequestVideoDetail = listener;
	}

	public void request(String vodId, String nameFunction) {
		if (load != null) {
			// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the dropped task
			// never calls the listener; cancel(true) also interrupts its thread if that thread is
			// blocked.
			load.cancel(true);
		}
		load = new Load(vodId);
		load.execute(nameFunction);
	}

	class Load extends AsyncTask<String, Void, String> {
		String vodId;

		Load(String vodId) {
			this.vodId = vodId;
		}

		@Override
		protected String doInBackground(String... params) {
			// jsonString and headers carry the last response into the next step and are empty and
			// null on the first step; jsonSave is whatever the script asked to keep, handed back
			// on the next step.
			String function = params[0], jsonString = "", jsonSave = "";
			Headers headers = null;
			try {
				while (!isCancelled()) {
					JSONObject jsonInput = new JSONObject()
							.put("jsonResult", jsonString)
							.put("jsonSave", jsonSave);
					jsonInput.put("input_network", Connectivity.isConnectedWifi(homeScreen) ? "wifi" : "3g");
					jsonInput.put("input_ip", application.pref.getString("HDVupdate_ip_request", ""));
					jsonInput.put("input_id", vodId);
					jsonInput.put("input_xdid", application.pref.getString(Constant.FPTPLAY_XDID, "YOUR_XDID"));
					jsonInput.put("input_username", application.pref.getString(Constant.FPTPLAY_ACCESSTOKENTYPE, "Bearer"));
					jsonInput.put("input_password", application.pref.getString(Constant.FPTPLAY_ACCESSTOKEN, "YOUR_ACCESS_TOKEN"));
					ArrayList<Object> paramOb = new ArrayList<>();
					paramOb.add(new Util());
					paramOb.add(jsonInput.toString());
					paramOb.add(headers);

					// runjs gets its arguments in this fixed order: a Util instance, the input
					// JSON as text, then the last response headers (null on the first step).
					String temp_result_js = application.runjs(function, paramOb);
					Log.d("video detail. function: " + function + ". result js: " + temp_result_js);
					JSONObject jsonResult = new JSONObject(temp_result_js);
					// A non-empty list_result ends the chain; an empty one means the step asks for
					// a request, and getString throws on a missing key, which ends in onError.
					if (!jsonResult.getString("list_result").equals("")) {
						return jsonResult.getString("list_result");
					}
					// the script asks for a request; its answer goes to functionnext
					jsonSave = jsonResult.getString("jsonSave");
					function = jsonResult.getString("functionnext");
					// execute blocks this background thread until the answer arrives; the body is
					// read once and becomes the jsonResult input of the next step.
					Response response = application.okHttpClient.newCall(build(jsonResult)).execute();
					jsonString = response.body().string();
					headers = response.headers();
				}
			} catch (Exception e) {
				// Bad JSON, missing keys and network errors all land here and give null, which
				// becomes onError.
				Log.e("error request video detail " + vodId + ": " + e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(String m3u8) {
			// Drops the result of a Load that a newer request replaced, and does nothing when no
			// listener is set.
			if (load != this || mOnActionFromRequestVideoDetail == null) {
				return;
			}
			if (m3u8 == null) {
				mOnActionFromRequestVideoDetail.onError();
			} else {
				mOnActionFromRequestVideoDetail.onSuccessM3u8(m3u8);
			}
		}
	}

	/**
	 * The request a script step asks for, built as FragmentVideo.Load builds it.
	 */
	static Request build(JSONObject jsonResult) throws Exception {
		// "header" is a flat array of name and value pairs: ["Referer","a","Accept","b"] gives two
		// headers. An odd length makes getString(i + 1) throw, and a repeated name keeps its last
		// value.
		JSONArray jsonArrayHeader = jsonResult.getJSONArray("header");
		HashMap<String, String> mapHeader = new HashMap<>();
		for (int i = 0; i < jsonArrayHeader.length(); i += 2) {
			mapHeader.put(jsonArrayHeader.getString(i), jsonArrayHeader.getString(i + 1));
		}
		// Spaces in the URL become %20 so the builder accepts it.
		Request.Builder builder = new Request.Builder()
				.url(jsonResult.getString("url").replaceAll(" ", "%20"))
				.headers(Headers.of(mapHeader));
		// Any method other than "GET" is sent as POST.
		if (!jsonResult.getString("method").equals("GET")) {
			String paramsPOST = jsonResult.getString("stringBody");
			// With no stringBody, the arrayBody pairs are joined as form text, so
			// ["a","1","b","2"] gives "a=1&b=2"; keys and values go in as given.
			if (paramsPOST.equals("")) {
				JSONArray jsonArrayBody = jsonResult.getJSONArray("arrayBody");
				for (int i = 0; i < jsonArrayBody.length(); i += 2) {
					paramsPOST += (paramsPOST.equals("") ? "" : "&") + jsonArrayBody.getString(i) + "=" + jsonArrayBody.getString(i + 1);
				}
			}
			builder.post(RequestBody.create(MediaType.parse(jsonResult.getString("contenttype")), paramsPOST));
		}
		return builder.build();
	}
}
