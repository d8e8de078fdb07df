/*
 * Main screen of a TV-channel app. On creation it binds its views, wires the action bar, pager,
 * drag-to-minimize player and request callbacks, then loads the channel configuration in the
 * background. LoadApi fetches a server JSON, falls back to a cached copy, refreshes a downloaded
 * script when its version changes, and fills the application's shared tab and channel lists.
 * genListChannel fills the channel list, with favorites at index 0, and playvideo later reads from
 * it by index. Playback opens the draggable player and asks Request for a stream, which is played
 * after a short delay if the player is still open.
 */
package com.garberia.tivi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.pedrovgs.DraggableListener;
import com.github.pedrovgs.DraggableView;
import com.google.android.gcm.GCMRegistrar;
import com.garberia.tivi.DAO.DAOChannel;
import com.garberia.tivi.DAO.DAOChannel_tv;
import com.garberia.tivi.DAO.DAOChild;
import com.garberia.tivi.DAO.DAOTab;
import com.garberia.tivi.DAO.DAOVideo;
import com.garberia.tivi.DAO.YOUTUBEDAOChannel;
import com.garberia.tivi.DAO.YOUTUBEDAOMenuChild;
import com.garberia.tivi.adapter.AdapterHomescreenViewPager;
import com.garberia.tivi.customview.Actionbar;
import com.garberia.tivi.customview.LichChieu;
import com.garberia.tivi.customview.SliderMenuLeft;
import com.garberia.tivi.customview.SliderMenuRight;
import com.garberia.tivi.customview.SlidingTabLayout;
import com.garberia.tivi.customview.VideoView;
import com.garberia.tivi.request.POSTLichChieu;
import com.garberia.tivi.request.Request;
import com.garberia.tivi.request.RequestVideoDetail;
import com.garberia.tivi.tivionline990.R;
import com.garberia.tivi.utils.Constant;
import com.garberia.tivi.utils.Log;
import com.garberia.update.AdsView;
import com.garberia.update.Update;
import com.garberia.update.UtilsUpdate;
import com.rennolix.app.util.SecurityUtil;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request.Builder;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shares state through MainApplication: listChannel, status_youtube, jsCode, preferences and the
 * HTTP client are read and written here and used by other screens. The field update stays null
 * until initupdate is called, so every use of it is guarded.
 */
public class HomeScreen extends FragmentActivity {

    @Bind(R.id.homescreen_actionbar)
    Actionbar actionbar;
    @Bind(R.id.homescreen_viewpager)
    public ViewPager viewpager;
    MainApplication application;
    @Bind(R.id.homescreen_drawerlayout_slider_menu_leftTong)
    SliderMenuLeft sliderMenuLeft;
    @Bind(R.id.homescreen_drawerlayout_slider_menu_right)
    SliderMenuRight sliderMenuRight;
    @Bind(R.id.homescreen_adsview)
    AdsView adsView;
    @Bind(R.id.homescreen_progressbar)
    ProgressBar progressbar;
    @Bind(R.id.homescreen_tvError)
    TextView tvError;
    @Bind(R.id.homscreen_draggable)
    public DraggableView draggableView;
    @Bind(R.id.homscreen_videoview_drag)
    VideoView videoViewDragg;
    Request request;
    public RequestVideoDetail requestVideoDetail;
    @Bind(R.id.homscreen_videoview_lichchieu_drag)
    LichChieu customLichChieu;
    /**
     * Player height in portrait, set once in initview from the screen width. Leaving fullscreen
     * restores the player to this height.
     */
    int height = 0;
    public Update update = null;
    @Bind(R.id.homescreen_viewpager_slidingtab)
    SlidingTabLayout slidingTab;
    /**
     * False until the first channel or video is opened. Both playvideo methods skip the update
     * popup on that first open and show it on later ones.
     */
    boolean isFirst = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call
        // must stay above it.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.homescreen);
        // Must run before initview, which uses the bound fields at once.
        ButterKnife.bind(this);

        application = (MainApplication) getApplication();

        initview();
        // Both callbacks do nothing while update is null. The popup is also held back when
        // status_youtube is 0.
        application.setOnActionTOHomeScreenFromMainApplication(new MainApplication.onActionTOHomeScreenFromMainApplication() {
            @Override
            public void onShowPopup() {
                if (application.status_youtube != 0) {
                    if (update != null) {
                        update.showPopup();
                    }
                }
            }

            @Override
            public void onGA(String id_page) {
                if (update != null) {
                    update.GA(id_page,true);
                }
            }
        });
        // Loading starts after initview, so the progress bar and error view already exist when
        // onPostExecute toggles them.
        new LoadApi().execute();
        RegisterGCM();
    }

    /**
     * Chooses among three paths. With no registration id, it asks GCM for one. With an id the
     * server already knows, it does nothing. Otherwise it sends the id to the server on a
     * background task. The inner class RegisterGCM, not this method, is what new RegisterGCM()
     * builds.
     */
    void RegisterGCM() {
        GCMRegistrar.checkDevice(this);
        GCMRegistrar.checkManifest(this);

        String regId = GCMRegistrar.getRegistrationId(this);
        if (regId.equals("")) {
            Log.d("regID nhan tu HomeScreen null");
            GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
        } else {
            if (GCMRegistrar.isRegisteredOnServer(this)) {

                Log.d("Already registered with GCM");

            } else {
                Log.d("GCM da co regID nhung chua register server. register lai");
                new RegisterGCM().execute(regId);
            }
        }
    }

    /**
     * Runs all network and file work off the main thread and returns whether a channel list was
     * built. Only onPostExecute touches views.
     */
    class LoadApi extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // The cached JSON from the last good load is the starting value. If the request
                // below fails, result keeps this copy and parsing goes on with it.
                String result = UtilsUpdate.readTxtFile(new File(getFilesDir().getPath() + "/js/json.txt"));

                /**
                 * phan nay get list channel
                 */
                try {
                    // The placeholder version text is replaced with the installed versionCode. If
                    // the package lookup fails, the placeholder stays in the URL.
                    String url = Constant.API_URL + "&version=xxxxxx&code="+getResources().getString(R.string.code_app);
                    try {
                        PackageInfo pInfo  = getPackageManager().getPackageInfo(getPackageName(), 0);
                        url = url.replace("xxxxxx", "" + pInfo.versionCode);
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                    Log.d("url api tong: " + url);
                    Builder builder = new Builder();
                    builder.url(url);
                    okhttp3.Request request = builder.build();
                    Response response = application.okHttpClient.newCall(request).execute();
                    // Only reached on a successful call, so result is overwritten only when a
                    // response body was read and decoded.
                    result = SecurityUtil.decodeServer(response.body().string());
                } catch (Exception ex) {
                    Log.e("error request api: " + Constant.API_URL + " e.M: " + ex.getMessage());
                }


                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A value other than 0 turns on the YouTube-related tab, ads and popups across
                    // this screen.
                    application.status_youtube = jsonObject.getInt("use_youtube");

                    if (Constant.isDebugging) {
                        application.status_youtube = 1;
                    }

                    Log.d("status youtube: " + application.status_youtube);

                    // The script is fetched again only when the server's version differs from the
                    // stored one, or always in debug mode. Any failure here is caught below and
                    // leaves the stored version and the existing script unchanged.
                    if (!jsonObject.getString("js_version_web").equals(application.pref.getString(Constant.PREF_JS_VERSION, "")) || Constant.isDebugging) {
                        Log.d("version js khac. update file");
                        String js_url = jsonObject.getString("js_web");
                        if (Constant.isDebugging) {
                            js_url = "http://static.example/apptv/js_android/js.js";
                        }
                        Builder builder = new Builder();
                        builder.url(js_url);
                        okhttp3.Request request = builder.build();
                        Response response = application.okHttpClient.newCall(request).execute();
                        // An error page is no script: the file stays and the version is not stored.
                        if (!response.isSuccessful()) {
                            response.close();
                            throw new IOException("HTTP " + response.code());
                        }
                        File JSFile = new File(getFilesDir().getPath() + "/js/js.js");
                        // Only a whole script replaces the one in use, which is read below.
                        File partFile = new File(JSFile.getPath() + ".part");
                        BufferedSink sink = Okio.buffer(Okio.sink(partFile));
                        try {
                            sink.writeAll(response.body().source());
                        } finally {
                            response.close();
                            sink.close();
                        }
                        // The new version is stored only after the rename, so a failed download is
                        // retried on the next load.
                        partFile.renameTo(JSFile);

                        application.editor.putString(Constant.PREF_JS_VERSION, jsonObject.getString("js_version_web"));
                        application.editor.commit();
                    }
                } catch (Exception ex) {
                    Log.e("error process result api tổng: " + ex.getMessage());
                }


                // Read whether or not a download happened, so jsCode always holds the script
                // currently on disk.
                application.jsCode = UtilsUpdate.readTxtFile(new File(getFilesDir().getPath() + "/js/js.js"));


                try {
                    JSONObject jsonObject = new JSONObject(result);

                    /**
                     * phan nay get tab
                     */
                    ArrayList<DAOTab> listTab = new ArrayList<>();
                    JSONArray jsonArray = jsonObject.getJSONArray("list_tab");
                    // For example, with five entries only indices 2, 3 and 4 are looked at, and of
                    // those only entries whose config status is 1 become tabs. Fewer than three
                    // entries give an empty list.
                    for (int i = 2; i < jsonArray.length(); i++) {// bỏ 2 tab đầu
                        JSONObject jsonObjTemp = jsonArray.getJSONObject(i);
                        if (jsonObjTemp.getJSONObject("config").getInt("status") == 1) {
                            listTab.add(new DAOTab(
                                    jsonObjTemp.getString("name")
                                    , jsonObjTemp.getJSONObject("config").getString("code")
                                    , jsonObjTemp.getJSONObject("config").getString("function_list")
                                    , jsonObjTemp.getJSONObject("config").getString("function_detail")
                            ));
                        }
                    }
                    application.setListTab(listTab);
                } catch (Exception ex) {
                    Log.e("error parse json tabs: " + ex.getMessage());
                }
                // isFirst true allows one retry from the cached file if this result cannot be
                // parsed.
                return genListChannel(result, true);
            } catch (Exception ex) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            progressbar.setVisibility(View.GONE);
            if (aBoolean) {
                if (application.status_youtube != 0) {
                    slidingTab.setVisibility(View.VISIBLE);
                }
                viewpager.setAdapter(new AdapterHomescreenViewPager(getSupportFragmentManager(), HomeScreen.this));
                slidingTab.setViewPager(viewpager);
                sliderMenuRight.setOnActionFromCustomSliderMenuRight(new SliderMenuRight.onActionFromCustomSliderMenuRight() {
                    @Override
                    public void onClickItem(int position) {
                        // Index 0 is the favorites group that genListChannel puts first, so the
                        // right menu lists favorites. A position past its end shows a toast
                        // instead of playing.
                        if (application.listChannel.get(0).getListChild().size() > position) {
                            playvideo(0, position);
                        } else {
                            Toast.makeText(HomeScreen.this, getResources().getString(R.string.main_play_error_vv_toast), Toast.LENGTH_SHORT).show();
                            Log.e("size list child < " + position + ". khong the start player activity");
                        }
                    }

                    @Override
                    public void onClickAddFavorite() {
                        if (application.status_youtube != 0) {
                            startActivityForResult(new Intent(HomeScreen.this, SelectFavoriteScreen.class), Constant.REQUESTCODE_SELECT_FAVORITE);
                        }
                    }
                });
            } else {
                tvError.setVisibility(View.VISIBLE);
                viewpager.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds application.listChannel from the JSON. Each child needs at least one channel_tv
     * with status 1, except ads_new children. Groups sharing a code_channel_tv are merged, and a
     * favorites group is put first. On a parse error, a first call retries once with the cached
     * file, passing false so it cannot recurse again. The parameter isFirst hides the field of the
     * same name.
     */
    boolean genListChannel(String result, boolean isFirst) {
        try {
            JSONObject json = new JSONObject(result);
                    // Cleared before parsing, so a failure partway leaves a partial list. The
                    // retry clears it again before refilling.
                    application.listChannel.clear();


            // Favorite ids are stored as one comma-separated preference string and compared as
            // text with each child's id_channel.
            String[] temp_listChildFavorite = application.pref.getString(Constant.FAVORITE_ID, "").split(",");
            ArrayList<DAOChild> listChildFavorite = new ArrayList<DAOChild>();


            JSONArray arrayChannel = json.getJSONArray("channel");
            for (int i = 0; i < arrayChannel.length(); i++) {
                JSONObject objChannel = arrayChannel.getJSONObject(i);

                String name_group_channel = objChannel.getString("name_group");
                String code_channel_tv_channel = objChannel.getString("code_channel_tv");
                String icon_channel = objChannel.getString("icon");
                int sort_channel = objChannel.getInt("sort");
                JSONArray arrayChild = objChannel.getJSONArray("child");
                ArrayList<DAOChild> listChild = new ArrayList<>();
                for (int j = 0; j < arrayChild.length(); j++) {
                    JSONObject objChild = arrayChild.getJSONObject(j);
                    int id_channel_child = objChild.getInt("id_channel");
                    String code_calendar_child = objChild.getString("code_calendar");
                    int is_radio_child = objChild.getInt("is_radio");
                    String name_child = objChild.getString("name");
                    String description_child = objChild.getString("description");
                    String link_child = objChild.getString("link");
                    String code_child = objChild.getString("code");

                    // For ads_new children, code_calendar holds the first url entry instead.
                    // playvideo opens that value as a link rather than playing it.
                    if (code_child.equals("ads_new")) {
                        code_calendar_child = objChild.getJSONArray("url").getJSONObject(0).getString("url");
                    }


                    JSONArray arrayChannel_tv = objChild.getJSONArray("channel_tv");
                    ArrayList<DAOChannel_tv> listChannel_tv = new ArrayList<>();
                    for (int k = 0; k < arrayChannel_tv.length(); k++) {
                        JSONObject objChannel_tv = arrayChannel_tv.getJSONObject(k);
                        String name_channel_tv = objChannel_tv.getString("name");
                        String code_channel_tv = objChannel_tv.getString("code");
                        String url_channel_tv = objChannel_tv.getString("url");
                        String name_function_channel_tv = objChannel_tv.getString("name_function");
                        int status_channel_tv = objChannel_tv.getInt("status");
                        int priority_channel_tv = objChannel_tv.getInt("priority");

                        // Sources with any other status are left out. A child whose sources are
                        // all left out is dropped below.
                        if (status_channel_tv == 1) {
                            listChannel_tv.add(new DAOChannel_tv(name_channel_tv, code_channel_tv, url_channel_tv, name_function_channel_tv, status_channel_tv, priority_channel_tv));
                        }else{
                            Log.i("status != 1. "+name_channel_tv+" "+code_channel_tv);
                        }
                    }

                    // ads_new children are kept even with no sources, because they are opened as
                    // links and never played.
                    if (listChannel_tv.size() > 0 || code_child.equals("ads_new")) {
                        DAOChild daoChild = new DAOChild(name_child, description_child, link_child, code_child, id_channel_child, code_calendar_child, is_radio_child, listChannel_tv);
                        listChild.add(daoChild);

                        // The break stops at the first matching id, so a child is added to
                        // favorites at most once even if its id appears twice in the preference.
                        for (int temp_lid = 0; temp_lid < temp_listChildFavorite.length; temp_lid++) {
                            String id = id_channel_child + "";
                            if (id.equals(temp_listChildFavorite[temp_lid])) {
                                listChildFavorite.add(daoChild);
                                break;
                            }
                        }
                    } else {
                        Log.e("list channel " + name_child + " size = 0");
                    }


                }



                // A linear search on code_channel_tv merges a later group with the same code into
                // the earlier one. For example, two groups with code "vtv" give one entry whose
                // children are those of the first followed by those of the second.
                if (listChild.size() > 0) {
                    boolean isNewGroup = true;
                    for (int position_listChannel = 0; position_listChannel < application.listChannel.size(); position_listChannel++) {
                        if (application.listChannel.get(position_listChannel).getCode_channel_tv().equals(code_channel_tv_channel)) {
                            application.listChannel.get(position_listChannel).getListChild().addAll(listChild);
                            isNewGroup = false;
                            break;
                        }
                    }
                    if (isNewGroup) {
                        application.listChannel.add(new DAOChannel(name_group_channel, code_channel_tv_channel, icon_channel, sort_channel, listChild));
                    }
                } else {
                    Log.e("list child " + name_group_channel + " size = 0");
                }
            }


            /**
             * them channel yeu thich
             */
            if (application.listChannel.size() > 0) {
                // The favorites group goes in only when some group was built, so an empty result
                // leaves listChannel empty. Otherwise index 0 is always favorites, which the
                // search handler and the right menu rely on.
                application.listChannel.add(0, new DAOChannel(getResources().getString(R.string.main_favoritetitle), "kenhyeuthich", "/yeuthich.png,/yeuthich2.png", 0, listChildFavorite));
            }


            // Only a result that parsed is saved, and only on the first attempt. A good network
            // response thus replaces the cache, while a cached result is written back unchanged.
            if (isFirst) {
                UtilsUpdate.writeTxtFile(new File(getFilesDir().getPath() + "/js/json.txt"), result);
            }
            return true;
        } catch (Exception e) {
            Log.e("error gen data: " + e.getMessage());
            // doc lai json da luu
            if (isFirst) {
                // If the cache is also unreadable, the inner call returns false and so does this
                // one.
                return genListChannel(UtilsUpdate.readTxtFile(new File(getFilesDir().getPath() + "/js/json.txt")), false);
            }
        }
        return false;
    }


    /**
     * Sends the registration id from params[0] to the server, with the app code, device id and IP
     * lookup result. It records on GCM whether the server accepted it, which RegisterGCM checks
     * next time.
     */
    class RegisterGCM extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {

            // If the IP lookup fails, this stays empty and registration still goes ahead with an
            // empty info field.
            String resultIpInfor = "";
            try {
                OkHttpClient client = new OkHttpClient();

                Builder builder = new Builder();
                builder.url(Constant.IPINFOR);

                okhttp3.Request request = builder.build();
                Response response = client.newCall(request).execute();
                resultIpInfor = response.body().string();
            } catch (Exception ex) {
                Log.e("error request ipinfor: " + ex.getMessage());
            }

            try {
                MediaType JSON = MediaType.parse("application/x-www-form-urlencoded");

                OkHttpClient client = new OkHttpClient();
                // Only the info value is URL-encoded. The token and the other values are sent as
                // they are in the form body.
                String stringParams = "token_id=" + params[0] + "&code=" + getResources().getString(R.string.code_app) + "&deviceID=" + UtilsUpdate.getDeviceID(HomeScreen.this) + "&info=" + URLEncoder.encode(resultIpInfor, "UTF-8");
                RequestBody body = RequestBody.create(JSON, stringParams);


                Builder builder = new Builder();
                builder.url("http://sdk.example/android/apps/register_token.php").post(body);

                okhttp3.Request request = builder.build();
                Response response = client.newCall(request).execute();

                JSONObject jsonObject = new JSONObject(response.body().string());
                boolean status = jsonObject.getBoolean("status");
                Log.d("status register GCM: " + status);
                // A failure or missing status leads to the catch instead, which leaves the stored
                // flag as it was.
                if (status) {
                    GCMRegistrar.setRegisteredOnServer(HomeScreen.this, true);
                } else {
                    GCMRegistrar.setRegisteredOnServer(HomeScreen.this, false);
                }


            } catch (Exception e) {
                Log.e("error register GCM: " + e.getMessage());
            }
            return null;
        }
    }

    /**
     * Sets up listeners and the player once per activity. It depends on ButterKnife.bind having
     * run, and on application being set first for the typeface.
     */
    void initview() {
        tvError.setTypeface(application.daoTypeface.Regular);
        actionbar.setOnActionFromCustomActionbar(new Actionbar.onActionFromCustomActionbar() {
            @Override
            public void onClickMenu() {
                DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.homescreen_drawerlayout);
                drawerLayout.openDrawer(Gravity.START);
            }

            @Override
            public void onClickSearch() {
                startActivityForResult(new Intent(HomeScreen.this, SearchScreen.class), Constant.REQUESTCODE_SEARCH);
            }

            @Override
            public void onClickSelectFavorite() {
                DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.homescreen_drawerlayout);
                drawerLayout.openDrawer(Gravity.END);
                // postlichchieu only sends a request in debug mode.
                postlichchieu();
            }
        });

        // Any page change closes the action bar search.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                actionbar.hiddenetSearch();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Integer division runs first. For a width of 1080, 1080 / 16 is 67, so the height is 603
        // rather than 607.5.
        height = displaymetrics.widthPixels / 16 * 9;
        draggableView.setVisibility(View.GONE);
        draggableView.setClickToMaximizeEnabled(true);
        // The top view keeps a fixed 16:9 height instead of being resized while dragged.
        // Fullscreen changes it explicitly below.
        draggableView.setTopViewResize(false);
        draggableView.setTopViewHeight(height);
        draggableView.setDraggableListener(new DraggableListener() {
            @Override
            public void onMaximized() {
            }

            @Override
            public void onMinimized() {
            }

            // Closing to either side resets the player, so a later playvideo starts from a clean
            // state. Both sides act the same.
            @Override
            public void onClosedToLeft() {
                Log.d("closed to Left");
                videoViewDragg.reset();
                if (application.status_youtube != 0) {
                    if (update != null) {
                        update.showPopup();
                    }
                }
            }

            @Override
            public void onClosedToRight() {
                Log.d("closed to right");
                videoViewDragg.reset();
                if (application.status_youtube != 0) {
                    if (update != null) {
                        update.showPopup();
                    }
                }
            }
        });
        videoViewDragg.setOnActionFromCustomVideoViewDragg(new VideoView.onActionFromCustomVideoViewDragg() {
            @Override
            public void onClickFullscreen(boolean isFullScreen) {
                // Fullscreen forces landscape, disables dragging and sets the top view to the full
                // screen height. The else branch undoes each of these, and onBackPressed repeats
                // that undo.
                if (isFullScreen) {
                    try {
                        adsView.setVisibility(View.GONE);
                    } catch (Exception ex) {
                    }
                    Log.d("chuyen sang full");
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//chuyen sang chieu' ngang
                    draggableView.setEnabled(false);
                    DisplayMetrics displaymetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                    // Read after requesting landscape, so the height reflects the display at this
                    // moment. If rotation has not finished yet, it may still be the portrait
                    // height.
                    draggableView.setTopViewHeight(displaymetrics.heightPixels);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    try {
                        adsView.setVisibility(View.VISIBLE);
                    } catch (Exception ex) {
                    }
                    Log.d("chuyen ve small");
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    draggableView.setEnabled(true);
                    draggableView.setTopViewHeight(height);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }

            @Override
            public void onClickDrop() {
                // Minimizing only while maximized avoids calling minimize on an already minimized
                // or closed player.
                if (draggableView.isMaximized()) {
                    draggableView.minimize();
                }
                if (update != null) {
                    update.showPopup();
                }
            }

            @Override
            public void onErrorMediaPlayer() {
            }
        });

        request = new Request(this);
        request.setOnActionFromRequest(new Request.onActionFromRequest() {
            @Override
            public void onSuccessM3u8(final String m3u8) {
                Log.d("result m3u8: " + m3u8);
                Log.d("- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -");
                Log.d("draggable VIew isClosed: " + draggableView.isClosed());
                // The 500 ms delay and the isClosed check mean a stream that arrives after the
                // user closed the player is dropped instead of played.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!draggableView.isClosed())
                            videoViewDragg.playM3u8(m3u8);
                    }
                }, 500);
            }

            @Override
            public void onSuccessLichChieu(String jsonLichChieu) {
                Log.d("result lich chieu: " + jsonLichChieu);
                customLichChieu.setContentLichChieu(jsonLichChieu);
                Log.d("- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -");
            }
        });

        // Serves video detail requests made through requestVideo. On success it plays with the
        // same delay and closed check as Request. On error it shows a toast.
        requestVideoDetail = new RequestVideoDetail(this);
        requestVideoDetail.setOnActionFromRequestVideoDetail(new RequestVideoDetail.onActionFromRequestVideoDetail() {
            @Override
            public void onSuccessM3u8(final String m3u8) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!draggableView.isClosed()) {
                            videoViewDragg.playM3u8(m3u8);
                        }
                    }
                }, 500);
            }

            @Override
            public void onError() {
                Toast.makeText(HomeScreen.this, getResources().getString(R.string.main_play_error_video), Toast.LENGTH_SHORT).show();
            }
        });

        // A favorite changed in the schedule view refreshes the right menu, which lists favorites
        // from listChannel index 0.
        customLichChieu.setOnActionFromCustomLichChieu(new LichChieu.onActionFromCustomLichChieu() {
            @Override
            public void onChangedFavorite() {
                sliderMenuRight.notifyDataSetChanged();
            }
        });
    }

    /**
     * khoi tao update
     */
    public void initupdate() {
        // Until this runs, update is null and every popup and GA call in this screen does nothing.
        Log.d("init update");
        update = new Update(
                this
                , getResources().getString(R.string.code_app)//1. code app
                , getResources().getString(R.string.code_ga)//2.code GA
                , getResources().getString(R.string.appsflyer_api_key)//3.appsflyer_api_key
        );
        update.setOnActionFromUpdate(new Update.onActionFromUpdate() {
            @Override
            public void onDoneRequest() {

                // Forwards completion to the fragment listener only if one is registered.
                if (application.mOnActionToFragmentYoutubeFromUpdate != null) {
                    application.mOnActionToFragmentYoutubeFromUpdate.onDoneRequest();
                }

                // Posted to the UI thread so adsView is touched there, whatever thread Update
                // calls back on. Ads load only while status_youtube is not 0.
                HomeScreen.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("start load ads banner");
                        if (application.status_youtube != 0) {
                            adsView.loadAds();
                        }
                    }
                });
            }
        });
    }


    /**
     * Every left-menu item does the same steps: show pager page 0, forward the click to the
     * fragment through application.mOnActionToFragmentYoutube, close both drawers, minimize a
     * maximized player and show the popup when update exists.
     */
    public void setupslidermenuleft() {
        sliderMenuLeft.setOnActionFromCustomSliderMenuLeft(new SliderMenuLeft.onActionFromCustomSliderMenuLeft() {
            @Override
            public void onClickHomePage() {
                viewpager.setCurrentItem(0);
                application.mOnActionToFragmentYoutube.onClickHomePage();
                DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.homescreen_drawerlayout);
                drawerLayout.closeDrawers();
                if (draggableView.isMaximized()) {
                    draggableView.minimize();
                }
                if (update != null) {
                    update.showPopup();
                }
            }

            @Override
            public void onClickHistory() {
                viewpager.setCurrentItem(0);
                application.mOnActionToFragmentYoutube.onClickHistory();
                DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.homescreen_drawerlayout);
                drawerLayout.closeDrawers();
                if (draggableView.isMaximized()) {
                    draggableView.minimize();
                }
                if (update != null) {
                    update.showPopup();
                }
            }

            @Override
            public void onClickWatchLater() {
                viewpager.setCurrentItem(0);
                application.mOnActionToFragmentYoutube.onClickWatchLater();
                DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.homescreen_drawerlayout);
                drawerLayout.closeDrawers();
                if (draggableView.isMaximized()) {
                    draggableView.minimize();
                }
                if (update != null) {
                    update.showPopup();
                }
            }

            @Override
            public void onClickVideoNoiBat(YOUTUBEDAOMenuChild youtubedaoMenuChild) {
                viewpager.setCurrentItem(0);
                application.mOnActionToFragmentYoutube.onClickVideoNoiBat(youtubedaoMenuChild);
                DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.homescreen_drawerlayout);
                drawerLayout.closeDrawers();
                if (draggableView.isMaximized()) {
                    draggableView.minimize();
                }
                if (update != null) {
                    update.showPopup();
                }
            }

            @Override
            public void onClickChannel(YOUTUBEDAOChannel youtubedaoChannel) {
                viewpager.setCurrentItem(0);
                application.mOnActionToFragmentYoutube.onClickChannel(youtubedaoChannel);
                DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.homescreen_drawerlayout);
                drawerLayout.closeDrawers();
                if (draggableView.isMaximized()) {
                    draggableView.minimize();
                }
                if (update != null) {
                    update.showPopup();
                }
            }
        });
    }

    /**
     * Time of the last channel play that went through, used for the 1-second guard. It is not
     * updated when an ads_new link is opened.
     */
    long time_clickPlayVideo = 0;

    /**
     * mo kenh trong draggable view, hoac mo link neu la ads_new. chan click nhanh duoi 1s
     *
     * @param position_listChannel
     * @param position_listChild
     */
    public void playvideo(int position_listChannel, int position_listChild) {
        // A second call within 1000 ms of the last accepted play is ignored. For example, taps at
        // 0 ms and 600 ms play once, and a tap at 1200 ms plays again.
        if ((Calendar.getInstance().getTimeInMillis() - time_clickPlayVideo) > 1000) {
            actionbar.hiddenetSearch();
            // Both indices must be valid for listChannel. Index 0 is the favorites group.
            if (application.listChannel.get(position_listChannel).getListChild().get(position_listChild).getCode().equals("ads_new")) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(application.listChannel.get(position_listChannel).getListChild().get(position_listChild).getCode_calendar()));
                startActivity(i);
            } else {

                if (isFirst) {
                    if (update != null) {
                        update.showPopup();
                    }
                } else {
                    Log.d("Lan dau mo kenh. khong show popup");
                    isFirst=true;
                }
                DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.homescreen_drawerlayout);
                drawerLayout.closeDrawers();
                // The player is shown and maximized, then reset, before the stream is requested.
                // The stream callback then plays into the cleared player as long as it has not
                // been closed.
                draggableView.setVisibility(View.VISIBLE);
                draggableView.maximize();
                videoViewDragg.reset();
                // The schedule view gets the same indices as the request, so both describe the
                // same channel.
                customLichChieu.setDaoChild(position_listChannel, position_listChild);
                request.request(position_listChannel, position_listChild);
                time_clickPlayVideo = Calendar.getInstance().getTimeInMillis();
            }
        } else {
            Log.e("chua den 1s. click fast");
        }
    }

    /**
     * Clears the player before asking for the stream, so an older stream does not keep playing
     * while the new one loads.
     */
    public void requestVideo(String id, String nameFunction) {
        videoViewDragg.reset();
        requestVideoDetail.request(id, nameFunction);
    }


    /**
     * Opens the player for a video list instead of a channel. Unlike the channel overload it has
     * no 1-second guard and sends no request itself. customLichChieu.change receives the list, the
     * function name and the chosen position.
     */
    public void playvideo(ArrayList<DAOVideo> listVideo, String nameFunction, int position) {
        actionbar.hiddenetSearch();
        if (isFirst) {
            if (update != null) {
                update.showPopup();
            }
        } else {
            Log.d("Lan dau mo kenh. khong show popup");
            isFirst=true;
        }
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.homescreen_drawerlayout);
        drawerLayout.closeDrawers();
        draggableView.setVisibility(View.VISIBLE);
        draggableView.maximize();
        videoViewDragg.reset();
        customLichChieu.change(listVideo, nameFunction, position);
    }


    /**
     * The search result carries an id_channel. That child is then found in every group after
     * favorites and played.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("on activity result homescreen: requestCode: " + requestCode + " resultCode: " + resultCode);
        if (requestCode == Constant.REQUESTCODE_SEARCH && resultCode == Activity.RESULT_OK) {
            Log.d("search");
            int id = data.getExtras().getInt("id");

            // The search starts at 1 to skip the favorites group. The break only leaves the inner
            // loop, so a match in a later group calls playvideo again, and the 1-second guard
            // turns a second channel play away.
            for (int i = 1; i < application.listChannel.size(); i++) {
                ArrayList<DAOChild> templistChild = application.listChannel.get(i).getListChild();
                for (int j = 0; j < templistChild.size(); j++) {
                    if (templistChild.get(j).getId_channel() == id) {
                        playvideo(i, j);
                        break;
                    }
                }

            }
        } else if ((requestCode == Constant.REQUESTCODE_SELECT_FAVORITE || requestCode == Constant.REQUESTCODE_PLAYER_ACTIVITY) && resultCode == Activity.RESULT_OK) {
            Log.d("selsect favorite. result player activity");
            sliderMenuRight.notifyDataSetChanged();
        } else if (requestCode == Constant.REQUESTCODE_PLAYER_ACTIVITY && resultCode == -2) {
            Log.d("player activity. turn off app");
            finish();
        } else if (requestCode == Constant.REQUESTCODE_PLAYER_YOUTUBE_ACTIVITY && resultCode == Activity.RESULT_OK) {
            Log.d("player youtube activity");

            if (application.status_youtube != 0) {
                if (update != null) {
                    update.showPopup();
                }
            }

        }
        // The super call comes last, so the handling above runs first for every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        Log.d("onDestroy");
        // The player is cleared before the activity's own teardown.
        videoViewDragg.clear();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Guarded because onPause can run while the bound fields are null.
            if (actionbar != null) {
                actionbar.hiddenetSearch();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Time of the last back press that showed the exit toast, for the two-press exit.
     */
    long time_click_back = 0;

    /**
     * Back is handled in stages. Fullscreen is left first, then a maximized and visible player is
     * minimized, and only then does a second press within 2000 ms close the screen.
     */
    @Override
    public void onBackPressed() {
        // Repeats the exit-fullscreen steps of onClickFullscreen(false). It also clears the
        // player's own fullscreen flag and shows its drop control again, which that callback
        // leaves to the player.
        if (videoViewDragg.isFullscreen) {
            videoViewDragg.isFullscreen = false;
            videoViewDragg.rlDrop.setVisibility(View.VISIBLE);
            try {
                adsView.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
            }
            Log.d("chuyen ve small");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            draggableView.setEnabled(true);
            draggableView.setTopViewHeight(height);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            if (draggableView.isMaximized() && draggableView.isShown()) {
                draggableView.minimize();
            } else {
                // For example, presses 1500 ms apart close the screen. Presses 2500 ms apart show
                // the toast again and restart the timer.
                if ((Calendar.getInstance().getTimeInMillis() - time_click_back) < 2000) {
                    finish();
                } else {
                    time_click_back = Calendar.getInstance().getTimeInMillis();
                    Toast.makeText(this, "Ấn Back lần nữa để thoát ứng dụng!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Sends the schedule request only in debug mode. Otherwise opening the right drawer does
     * nothing more.
     */
    void postlichchieu()
    {
        if(Constant.isDebugging) {
            new POSTLichChieu(this).request();
        }
    }
}
