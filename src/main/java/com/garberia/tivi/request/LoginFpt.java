/*
 * Runs one sign-in attempt per construction: Login posts the device id as a form in the
 * background, and onPostExecute stores the returned credentials on the main thread. doInBackground
 * passes on the parsed reply only when its "status" is 1; any network or parse error, or another
 * status, is logged and yields null.
 */
package com.garberia.tivi.request;

import android.os.AsyncTask;

import com.garberia.tivi.MainApplication;
import com.garberia.tivi.utils.Constant;
import com.garberia.tivi.utils.Log;
import com.garberia.update.UtilsUpdate;

import java.net.URLEncoder;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Signs the device in to the FPT Play service (started by MainApplication.RegisterFpt while the login
 * flag is false). On success the xdid, access token and token type are stored and the flag is set;
 * the video tabs' scripts get them from FragmentVideo. A failed sign-in leaves the flag false.
 */
public class LoginFpt {
	public static final String URL_LOGIN = "http://fptplay.tvapp.example/user/login";

	MainApplication application;

	public LoginFpt(MainApplication application) {
		this.application = application;
		// The request starts at once; constructing the object is the only way to run it.
		new Login().execute();
	}

	class Login extends AsyncTask<Void, Void, JSONObject> {
		@Override
		protected JSONObject doInBackground(Void... params) {
			try {
				// The device id is URL-encoded so any character in it survives the form body.
				String stringParams = "device_id=" + URLEncoder.encode(UtilsUpdate.getDeviceID(application), "UTF-8") + "&device=android";
				RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), stringParams);
				okhttp3.Request request = new okhttp3.Request.Builder().url(URL_LOGIN).post(body).build();
				Response response = application.okHttpClient.newCall(request).execute();
				// A body that is not JSON, or has no "status", throws and is logged by the catch.
				JSONObject jsonObject = new JSONObject(response.body().string());
				if (jsonObject.getInt("status") == 1) {
					return jsonObject;
				}
				Log.e("login fpt fail: " + jsonObject.toString());
			} catch (Exception e) {
				Log.e("error login fpt: " + e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			// null means the sign-in failed; nothing is stored.
			if (jsonObject == null) {
				return;
			}
			try {
				application.editor.putString(Constant.FPTPLAY_XDID, jsonObject.getString("xdid"));
				application.editor.putString(Constant.FPTPLAY_ACCESSTOKEN, jsonObject.getString("access_token"));
				application.editor.putString(Constant.FPTPLAY_ACCESSTOKENTYPE, jsonObject.getString("token_type"));
				// The flag is staged last and goes in the same commit as the three values.
				application.editor.putBoolean(Constant.FPT_PLAY_STATUS_LOGIN, true);
				// commit writes to storage synchronously on the main thread.
				application.editor.commit();
				Log.d("login fpt done");
			} catch (Exception e) {
				Log.e("error save login fpt: " + e.getMessage());
			}
		}
	}
}
