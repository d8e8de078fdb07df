/*
 * Application-wide state shared by all screens. onCreate sets up crash reporting and an HTTP
 * client with one timeout for connect, write and read. It then creates the js and icon folders
 * under internal storage, copies bundled assets there only when missing, and opens preferences,
 * fonts and the database. It also holds the channel and tab lists, the YouTube settings, two
 * script texts run through Rhino by runjs and runjsYoutube, and listener fields that screens
 * register so other parts can call back into them.
 */
package com.garberia.tivi;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.crashlytics.android.Crashlytics;
import com.garberia.tivi.DAO.DAOChannel;
import com.garberia.tivi.DAO.DAOTab;
import com.garberia.tivi.DAO.DAOTypeface;
import com.garberia.tivi.DAO.YOUTUBEDAO;
import com.garberia.tivi.customview.SliderMenuLeft;
import com.garberia.tivi.request.LoginFpt;
import com.garberia.tivi.sql.DataBaseHelper;
import com.garberia.tivi.utils.Constant;
import com.garberia.tivi.utils.Log;
import com.garberia.update.HDVApplication;
import com.garberia.update.UtilsUpdate;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

public class MainApplication extends HDVApplication {
	public DAOTypeface daoTypeface;
	public DataBaseHelper dbHelper;
	public SharedPreferences pref;
	public SharedPreferences.Editor editor;
	// request
	public OkHttpClient okHttpClient;

	/**
	 * Shared and changed in place by screens; SelectFavoriteScreen treats index 0 as the favorites
	 * group.
	 */
	public ArrayList<DAOChannel> listChannel = new ArrayList<>();
	/**
	 * Starts empty, so runjs returns "" until script text is put here.
	 */
	public String jsCode = "";
	public int status_youtube = 0;
	public String jsCodeYoutube = "";
	public YOUTUBEDAO youtubeDAO = new YOUTUBEDAO();

	@Override
	public void onCreate() {
		super.onCreate();
		// Done first so failures in the rest of onCreate can be reported.
		Fabric.with(this, new Crashlytics());
		okHttpClient = new OkHttpClient.Builder()//
				.connectTimeout(Constant.timeout_okhttp, TimeUnit.SECONDS)//
		.writeTimeout(Constant.timeout_okhttp, TimeUnit.SECONDS)//
		.readTimeout(Constant.timeout_okhttp, TimeUnit.SECONDS)//
		.build();
		// The folders must exist before the copies below write into them; mkdirs simply returns
		// false when they already exist.
		new File(getFilesDir().getPath() + "/js/").mkdirs();
		new File(getFilesDir().getPath() + "/icon/").mkdirs();
		// copy icon favorite
		if (!new File(getFilesDir().getPath() + "/icon/yeuthich.png").exists()) {
			UtilsUpdate.copyFilefromAsset(getApplicationContext(),
					"img/yeuthich.png", getFilesDir().getPath()
					+ "/icon/yeuthich.png");
		}
		if (!new File(getFilesDir().getPath() + "/icon/yeuthich2.png")
				.exists()) {
			UtilsUpdate.copyFilefromAsset(getApplicationContext(),
					"img/yeuthich2.png", getFilesDir().getPath()
					+ "/icon/yeuthich2.png");
		}
		if (!new File(getFilesDir().getPath() + "/js/json.txt").exists()) {
			UtilsUpdate.copyFilefromAsset(getApplicationContext(), "json.txt",
					getFilesDir().getPath() + "/js/json.txt");
		}
		if (!new File(getFilesDir().getPath() + "/js/js.js").exists()) {
			UtilsUpdate.copyFilefromAsset(getApplicationContext(), "js.js",
					getFilesDir().getPath() + "/js/js.js");
		}
		// The bundled asset name differs from the target name: jsyoutube_new.js is saved as
		// jsyoutube.js.
		if (!new File(getFilesDir().getPath() + "/js/jsyoutube.js").exists()) {
			UtilsUpdate.copyFilefromAsset(getApplicationContext(),
					"jsyoutube_new.js", getFilesDir().getPath()
					+ "/js/jsyoutube.js");
		}
		if (!new File(getFilesDir().getPath() + "/js/jsonyoutube.txt")
				.exists()) {
			UtilsUpdate.copyFilefromAsset(getApplicationContext(),
					"jsonyoutube.txt", getFilesDir().getPath()
					+ "/js/jsonyoutube.txt");
		}
		// pref and editor must be set before RegisterFpt reads pref or a screen such as
		// SelectFavoriteScreen writes through editor.
		pref = PreferenceManager.getDefaultSharedPreferences(MainApplication.this);
		editor = pref.edit();
		daoTypeface = new DAOTypeface(MainApplication.this);
		dbHelper = new DataBaseHelper(MainApplication.this);
		// createDataBase must run before openDataBase; a failure in either is only logged, so
		// dbHelper may stay unopened and later queries must cope with that.
		try {
			dbHelper.createDataBase();
			dbHelper.openDataBase();
		} catch (Exception e) {
			Log.e("error creat, open db: " + e.getMessage());

		}
	}


	public void setOnActionTOHomeScreenFromMainApplication(
			onActionTOHomeScreenFromMainApplication mOnActionTOHomeScreenFromMainApplication) {
		this.mOnActionTOHomeScreenFromMainApplication = mOnActionTOHomeScreenFromMainApplication;
	}

	public interface onActionTOHomeScreenFromMainApplication {
		public void onGA(String tagGA);

		public void onShowPopup();
	}

	/**
	 * Null until a screen registers; callers check for null before calling onGA, as
	 * SelectFavoriteScreen does.
	 */
	public onActionTOHomeScreenFromMainApplication mOnActionTOHomeScreenFromMainApplication = null;

	ArrayList<DAOTab> listTab = new ArrayList<DAOTab>();

	public ArrayList<DAOTab> getListTab() {
		return listTab;
	}

	public void setListTab(ArrayList<DAOTab> listTab) {
		this.listTab = listTab;
	}

	// request fpt
	public void RegisterFpt() {
		// Skipped in debug builds; otherwise a LoginFpt is created only when the stored login flag
		// is false, which is also the default when the flag was never saved.
		if (Constant.isDebugging == false) {
			if (pref.getBoolean(Constant.FPT_PLAY_STATUS_LOGIN, false)) {
				Log.d("da login fpt");
			} else {
				Log.d("chua login fpt");
				new LoginFpt(MainApplication.this);
			}
		}
	}

	// js
	public String runjs(String nameFunction, ArrayList<Object> param) {
		// get ctx JavaScript
		try {
			// Context here is Rhino's, not Android's. enter binds a context to the current thread,
			// and the finally block's exit must pair with it.
			Context ctx = Context.enter();
			// Level -1 runs scripts in interpreted mode instead of compiling them to JVM bytecode.
			ctx.setOptimizationLevel(-1);

			// Initialize the standard objects (Object, Function, etc.)
			// This must be done before scripts can be executed. Returns
			// a scope object that we use in later calls.
			Scriptable scope = ctx.initStandardObjects();
			// The whole script is evaluated again on every call in a fresh scope, so top-level
			// state does not carry over between calls; this first result is discarded.
			Object result = ctx.evaluateString(scope, jsCode, "JS", 1, null);
			Object fObj = scope.get(nameFunction, scope);
			// A missing name yields Scriptable.NOT_FOUND, which is not a Function, so the method
			// falls through and returns "".
			if (fObj instanceof Function) {
				Function f = (Function) fObj;
				// param must not be null: toArray would throw, and the catch would turn that into
				// "". Context.toString converts in JavaScript fashion, so an undefined result
				// comes back as "undefined".
				result = f.call(ctx, scope, scope, param.toArray());
				return Context.toString(result);
			}
		} catch (Exception e) {
			Log.e("error run js tv: " + e.getMessage());
		} finally {
			try {
				Context.exit();
			} catch (Exception e) {
			}
		}
		return "";
	}

	public String runjsYoutube(String nameFunction, ArrayList<Object> param) {
		// get ctx JavaScript
		try {
			Context ctx = Context.enter();
			ctx.setOptimizationLevel(-1);

			// Initialize the standard objects (Object, Function, etc.)
			// This must be done before scripts can be executed. Returns
			// a scope object that we use in later calls.
			Scriptable scope = ctx.initStandardObjects();
			// Same steps as runjs, but it evaluates jsCodeYoutube and logs under its own message.
			Object result = ctx
					.evaluateString(scope, jsCodeYoutube, "JS", 1, null);
			Object fObj = scope.get(nameFunction, scope);
			if (fObj instanceof Function) {
				Function f = (Function) fObj;
				result = f.call(ctx, scope, scope, param.toArray());
				return Context.toString(result);
			}
		} catch (Exception e) {
			Log.e("error run js youtube: " + e.getMessage());
		} finally {
			try {
				Context.exit();
			} catch (Exception e) {
			}
		}
		return "";
	}

	// youtube

	public onActionToFragmentYoutubeFromUpdate mOnActionToFragmentYoutubeFromUpdate;
	public onActionToFragmentYoutubeSearchFromActionbar mOnActionToFragmentYoutubeSearchFromActionbar;
	public onActionToFragmentYoutubeNotifiDataFromPlayer mOnActionToFragmentYoutubeNotifiDataFromPlayer;
	public SliderMenuLeft.onActionFromCustomSliderMenuLeft mOnActionToFragmentYoutube;

	/**
	 * Sets all four YouTube listeners at once, so passing null for one clears it.
	 */
	public void setOnActionToFragmentYoutube(SliderMenuLeft.onActionFromCustomSliderMenuLeft mOnActionToFragmentYoutube,
											 onActionToFragmentYoutubeNotifiDataFromPlayer mOnActionToFragmentYoutubeNotifiDataFromPlayer,
											 onActionToFragmentYoutubeSearchFromActionbar mOnActionToFragmentYoutubeSearchFromActionbar,
											 onActionToFragmentYoutubeFromUpdate mOnActionToFragmentYoutubeFromUpdate) {
		this.mOnActionToFragmentYoutube = mOnActionToFragmentYoutube;
		this.mOnActionToFragmentYoutubeNotifiDataFromPlayer = mOnActionToFragmentYoutubeNotifiDataFromPlayer;
		this.mOnActionToFragmentYoutubeSearchFromActionbar = mOnActionToFragmentYoutubeSearchFromActionbar;
		this.mOnActionToFragmentYoutubeFromUpdate = mOnActionToFragmentYoutubeFromUpdate;
	}

	// from update
	public interface onActionToFragmentYoutubeFromUpdate {
		public void onDoneRequest();
	}

	// from player
	public interface onActionToFragmentYoutubeNotifiDataFromPlayer {
		public void onNotifyDataSetChanged();
	}

	// from actionbar
	public interface onActionToFragmentYoutubeSearchFromActionbar {
		public void onSearchActionbar(String keySearch);
	}

}
