/*
 * App-wide shared values: server and API endpoints, the GCM sender ID, request codes, debug flags,
 * timeouts and SharedPreferences key names. Most fields are public static but not final, so any
 * code can change them at runtime.
 */
package com.garberia.tivi.utils;

public class Constant {

	public final static String SERVER_RESGISTER_GCM = "http://sdk.tvapp.example/android/apps/register_token.php";

	public final static String SENDER_ID = "YOUR_GCM_SENDER_ID";

	public static int REQUESTCODE_SEARCH = 1;

	public static int REQUESTCODE_SELECT_FAVORITE = 2;

	public static int REQUESTCODE_PLAYER_ACTIVITY = 3;

	public static int REQUESTCODE_PLAYER_YOUTUBE_ACTIVITY = 4;

	public static boolean isDebugging = false;
	
	public static boolean isManhDam = false;

	public static long timeout = 10000;

	public static int timeout_request = 10000;

	public static int timeout_api = 5000;

	public static int timeout_okhttp = 5;

	public static String API_URL = "http://tv.tvapp.example/api/v3_android.php?os=android";

	public static String PREF_JS_VERSION = "pref_tv_js_version";

	public static String FPT_PLAY_STATUS_LOGIN = "pref_fptplay_status_login";

	public static String FPTPLAY_XDID = "pref_fptplay_xdid";

	public static String FPTPLAY_ACCESSTOKEN = "pref_fptplay_accesstoken";

	public static String FPTPLAY_ACCESSTOKENTYPE = "pref_fptplay_accesstokentype";

	public static String FAVORITE_ID = "pref_favorite_id";

	public static String API_URL_YOUTUBE = "http://video.tvapp.example/youtube_2015/android/config_v1.php?packit=xxxxxx&os=android&country=VN&version=yyyyyy";

	public static String API_URL_YOUTUBE_MENU = "http://video.tvapp.example/youtube_2015/menu/android/get-menu.php?packit=xxxxxx&os=android&country=VN&version=yyyyyy";

	public static String PREF_YOUTUBE_JS_VERSION = "pref_youtube_js_version";

	public static String DEVELOP_KEY = "YOUR_YOUTUBE_API_KEY";

	/**
	 * The query is appended after the trailing q=, so the text added must already be URL-encoded.
	 */
	public static String API_URL_YOUTUBE_SUGGEST = "http://suggestqueries.google.com/complete/search?client=firefox&ds=yt&output=youtube&q=";

	/**
	 * Fetched by GCMIntentService.RegisterGCM. The JSON reply is URL-encoded and sent to the
	 * server as the registration's info field.
	 */
	public static String IPINFOR = "http://ipinfo.io/json";
}
