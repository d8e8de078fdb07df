/*
 * Shows YouTube video lists in a fragment's ListView and lets the user play, queue, delete or
 * share them. On first load, Request gets a config JSON, with the network first and a cached file
 * as fallback, refreshes the downloaded script when its version changed, and process stores
 * per-source URL templates in application.youtubeDAO. requestHome and the other request methods
 * then fetch a page with Ion, and GenData runs a named script function over it to build the video
 * list. History and watch-later lists come from application.dbHelper instead, and state_fragment
 * decides what the popup's first button does and which table a refresh reloads.
 */
package com.garberia.tivi.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garberia.tivi.DAO.YOUTUBEDAOChannel;
import com.garberia.tivi.DAO.YOUTUBEDAOMenuChild;
import com.garberia.tivi.DAO.YOUTUBEDAOScalability;
import com.garberia.tivi.DAO.YOUTUBEDAOVideo;
import com.garberia.tivi.HomeScreen;
import com.garberia.tivi.MainApplication;
import com.garberia.tivi.PlayerYoutubeScreen;
import com.garberia.tivi.adapter.AdapterYoutubeHome;
import com.garberia.tivi.customview.SliderMenuLeft;
import com.garberia.tivi.tivionline990.R;
import com.garberia.tivi.utils.Constant;
import com.garberia.tivi.utils.Log;
import com.garberia.tivi.utils.Util;
import com.garberia.update.UtilsUpdate;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentYoutube extends Fragment {
    @Bind(R.id.homescreen_fragment_youtube_tvError)
    TextView tvError;
    @Bind(R.id.homscreen_fragment_youtube_lv)
    ListView lv;
    @Bind(R.id.homscreen_fragment_youtube_pb)
    ProgressBar pb;

    /**
     * Set in init; holds the shared config (youtubeDAO), database helper, HTTP client, preferences
     * and typefaces this fragment reads.
     */
    MainApplication application;
    /**
     * Fresh wrapper on every onCreateView, while view below is inflated once and reused, so the
     * bound fields and adapter survive view recreation.
     */
    FrameLayout frame;
    View view;
    AdapterYoutubeHome adapter;
    int state_fragment = 0; // 0: Thuong, 1: Watch Later, 2: History. viec danh so nay de lam viec xoa o watch later va history
    /**
     * Shared with the adapter by reference: every mode swaps its contents in place with clear and
     * addAll and never reassigns it, so notifyDataSetChanged is enough for the ListView to see
     * changes.
     */
    ArrayList<YOUTUBEDAOVideo> list = new ArrayList<>();
    /**
     * Stays null until the first initPopupwindow, so the row menu does nothing before a list has
     * loaded or a database list is shown.
     */
    PopupWindow popupWindow = null;
    /**
     * Index into list that the popup's watch, delete and share actions use; set each time the
     * popup is opened.
     */
    int position_menu = 0;
    /**
     * Makes HomeScreen.setupslidermenuleft run at most once per fragment.
     */
    boolean isSetupMenuLeft = false;

    public static FragmentYoutube newInstance() {
        FragmentYoutube f = new FragmentYoutube();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A View can have only one parent, so the cached view is detached from the old wrapper
        // before being added to the new one; addView would throw otherwise.
        if (frame != null) {
            frame.removeAllViews();
            frame = null;
        }
        frame = new FrameLayout(getActivity());
        // Inflation, binding and init run only on the first call, so the listeners are registered
        // with the application once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.homescreen_fragment_youtube, container, false);
            ButterKnife.bind(this,view);
            init();
        }
        frame.addView(view);
        return frame;
    }

    void init() {
        application = (MainApplication) getActivity().getApplication();
        tvError.setTypeface(application.daoTypeface.Regular);
        tvError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("abc");
                // The retry tap resets to mode 0 and restarts from the config download, not only
                // the last list fetch.
                state_fragment = 0;
                pb.setVisibility(View.VISIBLE);
                tvError.setVisibility(View.GONE);
                request();
            }
        });
        adapter = new AdapterYoutubeHome(getActivity(),list);
        adapter.setOnClickMenuItemFragmentYoutube(new AdapterYoutubeHome.OnClickMenuItemFragmentYoutube() {
            @Override
            public void OnClick(int position) {
                // Opening is skipped while the popup is already showing, so position_menu cannot
                // change under an open menu.
                if (popupWindow != null && !popupWindow.isShowing()) {
                    position_menu = position;
                    popupWindow.showAtLocation(lv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        });
        adapter.notifyDataSetChanged();
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // map the list row back to the video index, skipping the inserted ad thumbnails
                if (position >= application.getControlAdsDAO().getAdsConfigDAO().getStart_video_show_thumbai()) {
                    // Worked example with start 3 and offset 4: row 3 gives 3-1-(-1/5) = 2, since
                    // Java truncates -1/5 to 0; row 4 gives 3; row 9 gives 9-1-5/5 = 7. Rows below
                    // start are used unchanged.
                    position = position - 1 - (position - (application.getControlAdsDAO().getAdsConfigDAO().getStart_video_show_thumbai() + 1)) / (application.getControlAdsDAO().getAdsConfigDAO().getOffset_video_to_show_thumbai() + 1);
                }

                // An index past the end of list is ignored, so a tap on a row with no matching
                // video does nothing.
                if (list != null && list.size() > position) {
                    Intent it = new Intent(getActivity(), PlayerYoutubeScreen.class);
                    Bundle bd = new Bundle();
                    bd.putString("name", list.get(position).getName());
                    bd.putString("video_id", list.get(position).getVideo_id());
                    bd.putString("thumbnail", list.get(position).getThumbnail());
                    bd.putString("time", list.get(position).getTime());
                    bd.putString("view_count", list.get(position).getView_count());
                    it.putExtras(bd);
                    ((HomeScreen) getActivity()).startActivityForResult(it, Constant.REQUESTCODE_PLAYER_YOUTUBE_ACTIVITY);
                    // Any failure in closeToRight is swallowed so the history entry below is still
                    // written.
                    try {
                        ((HomeScreen) getActivity()).draggableView.closeToRight();
                    } catch (Exception e) {
                    }
                    application.dbHelper.addHistory(list.get(position));
                }
            }
        });
        // Registers four listener objects with the application: slider-menu actions, a refresh
        // after the player returns, actionbar search, and the update completion that starts the
        // first load.
        application.setOnActionToFragmentYoutube(new SliderMenuLeft.onActionFromCustomSliderMenuLeft() {
            @Override
            public void onClickHomePage() {
                state_fragment = 0;
                pb.setVisibility(View.VISIBLE);
                tvError.setVisibility(View.GONE);
                requestHome();
            }

            @Override
            public void onClickHistory() {
                // A tap on History while already in mode 2 does nothing; a null list from the
                // database shows a toast and keeps the current mode and list.
                if (state_fragment != 2) {
                    if (application.dbHelper.getListHistory() != null) {
                        state_fragment = 2;
                        list.clear();
                        list.addAll(application.dbHelper.getListHistory());
                        adapter.notifyDataSetChanged();
                        if (list.size() > 0) lv.setSelection(0);
                        // Rebuilt so the popup's first button turns into delete for this mode.
                        initPopupwindow();
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.home_screen_menu_left_youtube_history_null), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onClickWatchLater() {
                // Same as history, for the watch-later table and mode 1.
                if (state_fragment != 1) {
                    if (application.dbHelper.getListWatchLater() != null) {
                        state_fragment = 1;
                        list.clear();
                        list.addAll(application.dbHelper.getListWatchLater());
                        adapter.notifyDataSetChanged();
                        if (list.size() > 0) lv.setSelection(0);
                        initPopupwindow();
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.home_screen_menu_left_youtube_watchlater_null), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onClickVideoNoiBat(YOUTUBEDAOMenuChild model) {
                state_fragment = 0;
                // These null checks cover calls that arrive after the views were unbound.
                if (pb != null) pb.setVisibility(View.VISIBLE);
                if (tvError != null) tvError.setVisibility(View.GONE);
                requestNoiBat(model);
            }

            @Override
            public void onClickChannel(YOUTUBEDAOChannel itemChannel) {
                state_fragment = 0;
                if (pb != null) pb.setVisibility(View.VISIBLE);
                if (tvError != null) tvError.setVisibility(View.GONE);
                requestChannel(itemChannel);
            }
        }, new MainApplication.onActionToFragmentYoutubeNotifiDataFromPlayer() {
            @Override
            public void onNotifyDataSetChanged() {
                // Only modes 2 and 1 reload their table from the database; in mode 0 the fetched
                // list is left as it is.
                if (state_fragment == 2 && application.dbHelper.getListHistory() != null) {
                    list.clear();
                    list.addAll(application.dbHelper.getListHistory());
                    adapter.notifyDataSetChanged();
                    initPopupwindow();
                } else if (state_fragment == 1 && application.dbHelper.getListWatchLater() != null) {
                    list.clear();
                    list.addAll(application.dbHelper.getListWatchLater());
                    adapter.notifyDataSetChanged();
                    initPopupwindow();
                }
            }
        }, new MainApplication.onActionToFragmentYoutubeSearchFromActionbar() {
            @Override
            public void onSearchActionbar(String key) {
                ((HomeScreen) getActivity()).viewpager.setCurrentItem(0);
                // The search result replaces whatever mode was shown, after the host pager is
                // moved to page 0.
                state_fragment = 0;
                if (pb != null) pb.setVisibility(View.VISIBLE);
                if (tvError != null) tvError.setVisibility(View.GONE);
                requestSearch(key);
            }
        }, new MainApplication.onActionToFragmentYoutubeFromUpdate() {
            @Override
            public void onDoneRequest() {
                Log.d("onDoneRequest update. bat dau request fragment youtube");
                // The first network load starts here: request fetches the config and, on success,
                // the home list.
                request();
            }
        });
        ((HomeScreen) getActivity()).initupdate();
    }


    public void request() {
        try {
            // Fills the placeholders in Constant.API_URL_YOUTUBE: xxxxxx with the package name and
            // yyyyyy with the app's versionCode. getPackageInfo can throw NameNotFoundException,
            // which leads to the error view instead of a request.
            String temp_url_youtube = Constant.API_URL_YOUTUBE.replace("xxxxxx",getActivity().getPackageName()).replace("yyyyyy",getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(),0).versionCode+"");
            Log.d("API_URL_YOUTUBE: " + temp_url_youtube);
            new Request().execute(temp_url_youtube);
        } catch(Exception e){
            Log.e("error get version manifest: " + e.getMessage());
            error();
        }
    }

    /**
     * Swaps the spinner for the tap-to-retry text; both views are null-checked, since this also
     * runs from callbacks.
     */
    void error(){
        if(tvError != null) tvError.setVisibility(View.VISIBLE);
        if(pb != null) pb.setVisibility(View.GONE);
    }

    /**
     * Copies scalability, url, add_more and useragent for the playlist, relate, user_upload,
     * search and channel sources, plus the home playlist id, into application.youtubeDAO. On any
     * parse error with isFirst true it retries once on the cached js/jsonyoutube.txt with isFirst
     * false, so recursion stops after one level and a second failure returns false.
     */
    boolean process(String result, boolean isFirst){
        try{
            JSONObject jsonObj = new JSONObject(result);
            // playlist
            JSONObject jsonPlaylist = jsonObj.getJSONObject("playlist");
            int temp_scalability = jsonPlaylist.getInt("scalability");
            // Only the first entry of each scalability_getcontent array is used; an empty array
            // throws and sends control to the cached-file fallback.
            jsonPlaylist = jsonPlaylist.getJSONArray("scalability_getcontent").getJSONObject(0);
            application.youtubeDAO.setPlaylist(new YOUTUBEDAOScalability(temp_scalability,jsonPlaylist.getString("url"),jsonPlaylist.getString("add_more"), jsonPlaylist.getString("useragent")));
            // relate
            JSONObject jsonRelate = jsonObj.getJSONObject("relate_video");
            temp_scalability = jsonRelate.getInt("scalability");
            jsonRelate = jsonRelate.getJSONArray("scalability_getcontent").getJSONObject(0);
            application.youtubeDAO.setRelate(new YOUTUBEDAOScalability(temp_scalability, jsonRelate.getString("url"),jsonRelate.getString("add_more"),jsonRelate.getString("useragent")));
            // user upload
            JSONObject jsonUserUpload = jsonObj.getJSONObject("user_upload");
            temp_scalability = jsonUserUpload.getInt("scalability");
            jsonUserUpload = jsonUserUpload.getJSONArray("scalability_getcontent").getJSONObject(0);
            application.youtubeDAO.setUser_upload(new YOUTUBEDAOScalability(temp_scalability, jsonUserUpload.getString("url"), jsonUserUpload.getString("add_more"),jsonUserUpload.getString("useragent")));
            // search
            JSONObject jsonSearch = jsonObj.getJSONObject("search");
            temp_scalability = jsonSearch.getInt("scalability");
            jsonSearch = jsonSearch.getJSONArray("scalability_getcontent").getJSONObject(0);
            application.youtubeDAO.setSearch(new YOUTUBEDAOScalability(temp_scalability, jsonSearch.getString("url"), jsonSearch.getString("add_more"),jsonSearch.getString("useragent")));
            // kenh
            JSONObject jsonChannel = jsonObj.getJSONObject("channel");
            temp_scalability = jsonChannel.getInt("scalability");
            jsonChannel = jsonChannel.getJSONArray("scalability_getcontent").getJSONObject(0);
            application.youtubeDAO.setChannel(new YOUTUBEDAOScalability(temp_scalability, jsonChannel.getString("url"), jsonChannel.getString("add_more"),jsonChannel.getString("useragent")));
            // home
            JSONObject jsonHome = jsonObj.getJSONObject("home");
            application.youtubeDAO.setId_home(jsonHome.getString("id_list"));
            // Only a freshly parsed config is cached; the fallback pass, with isFirst false, never
            // rewrites the file it just read.
            if(isFirst){
                UtilsUpdate.writeTxtFile(new File(getActivity().getFilesDir().getPath() + "/js/jsonyoutube.txt"),jsonObj.toString());
            }
            return true;
        }catch (Exception e){
            Log.e("error process json youtube: " + e.getMessage());
            if(isFirst){
                return process(UtilsUpdate.readTxtFile(new File(getActivity().getFilesDir().getPath() + "/js/jsonyoutube.txt")),false);
            }else return false;
        }
    }

    /**
     * Builds a new popup on every call and replaces the field, because the first button's icon and
     * text depend on state_fragment. Any exception is swallowed, and the previous popup stays in
     * use.
     */
    void initPopupwindow(){
        try {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            View popupView = layoutInflater.inflate(R.layout.homescreen_fragment_youtube_popupwindow, null);

            TextView watch = (TextView) popupView.findViewById(R.id.homescreen_fragment_youtube_popupwindow_watch_tv);
            watch.setTypeface(application.daoTypeface.Regular);
            // Modes 1 and 2 relabel the first button as delete with a cancel icon; mode 0 keeps
            // the layout's own add-to-watch-later look.
            if(state_fragment == 1 || state_fragment == 2) {
                ImageView iv = (ImageView) popupView.findViewById(R.id.homescreen_fragment_youtube_popupwindow_watch_iv);
                iv.setImageResource(R.drawable.ic_cancel_gray);

                TextView tv = (TextView) popupView.findViewById(R.id.homescreen_fragment_youtube_popupwindow_watch_tv);
                tv.setText(getResources().getString(R.string.home_screen_menu_left_youtube_delete));
            }
            TextView share = (TextView) popupView.findViewById(R.id.homescreen_fragment_youtube_popupwindow_share_tv);
            share.setTypeface(application.daoTypeface.Regular);
            TextView cancel = (TextView) popupView.findViewById(R.id.homescreen_fragment_youtube_popupwindow_cancel_tv);
            cancel.setTypeface(application.daoTypeface.Regular);

            ((LinearLayout) popupView.findViewById(R.id.homescreen_fragment_youtube_popupwindow_watch)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("onclick watch");
                    // Mode 0 adds the chosen video to watch later; modes 1 and 2 delete it from
                    // the matching table and from the shown list.
                    if (state_fragment == 0) {
                        application.dbHelper.addWatchLater(list.get(position_menu));
                        Toast.makeText(getActivity(), getResources().getString(R.string.home_screen_youtube_popupwindow_addWatch_done), Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            if (state_fragment == 1) {
                                application.dbHelper.deleteWatchLater(list.get(position_menu));
                            } else if (state_fragment == 2) {
                                application.dbHelper.deleteHistory(list.get(position_menu));
                            }
                            // Removed from list after the database call, so a database exception
                            // is logged and leaves the row in place.
                            list.remove(position_menu);
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            Log.e("error click remove video: " + e.getMessage());
                        }
                    }
                    popupWindow.dismiss();
                }
            });
            ((LinearLayout) popupView.findViewById(R.id.homescreen_fragment_youtube_popupwindow_share)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("onclick share");
                    // The shared text is the share title, a newline, then the relate template's
                    // url, the video id and the relate add_more.
                    UtilsUpdate.shareText(getActivity(), getResources().getString(R.string.home_screen_youtube_popupwindow_Share_Title) + "\n" + application.youtubeDAO.getRelate().getUrl() + list.get(position_menu).getVideo_id() + application.youtubeDAO.getRelate().getAdd_more(), getResources().getString(R.string.home_screen_youtube_popupwindow_Share), getResources().getString(R.string.home_screen_youtube_popupwindow_Share_Choosen));
                    popupWindow.dismiss();
                }
            });
            ((LinearLayout) popupView.findViewById(R.id.homescreen_fragment_youtube_popupwindow_cancel)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("onclick cancel");
                    popupWindow.dismiss();
                }
            });
            // Full width, content height; it is shown at the bottom centre of the ListView.
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable with outside-touchable and focusable set lets a tap outside
            // the popup or Back dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
        }catch(Exception e){}
    }

    void requestHome(){
        // The home URL is the playlist template's url, then id_home from the config, then its
        // add_more, sent with the playlist user agent.
        String url_home = application.youtubeDAO.getPlaylist().getUrl() + application.youtubeDAO.getId_home() + application.youtubeDAO.getPlaylist().getAdd_more();
        Log.d("url_home youtube: " + url_home);

        Ion.with(getActivity()).load(url_home).setTimeout(Constant.timeout_request).userAgent(application.youtubeDAO.getPlaylist().getUseragent()).asString().setCallback(new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception e, String result) {
                // The callback does not check e, so the result of a failed fetch goes to GenData
                // as is, and its parse decides between the list and the error view.
                String[] params = {result,"parsePlayListVideo"};
                new GenData().execute(params);
            }
        });
    }

    void requestNoiBat(final YOUTUBEDAOMenuChild youtubedaoMenuChild){
        String url_request = "";
        String user_agent = "";
        // Type "1" is a playlist code, using the playlist template and parsePlayListVideo; any
        // other type uses the user_upload template and parseUserUploadVideo, as chosen again in
        // the callback below.
        if(youtubedaoMenuChild.getType().equals("1")){
            url_request = application.youtubeDAO.getPlaylist().getUrl() + youtubedaoMenuChild.getYt_code() + application.youtubeDAO.getPlaylist().getAdd_more();
            user_agent = application.youtubeDAO.getPlaylist().getUseragent();
        }else {
            url_request = application.youtubeDAO.getUser_upload().getUrl() + youtubedaoMenuChild.getYt_code() + application.youtubeDAO.getUser_upload().getAdd_more();
            user_agent = application.youtubeDAO.getUser_upload().getUseragent();
        }
        Log.d("url request noi bat youtube: " + url_request);

        Ion.with(getActivity()).load(url_request).setTimeout(Constant.timeout_request).userAgent(user_agent).asString().setCallback(new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception e, String result) {
                String functionName = "";
                if(youtubedaoMenuChild.getType().equals("1")){
                    functionName = "parsePlayListVideo";
                }else functionName = "parseUserUploadVideo";
                String[] params = {result,functionName};
                new GenData().execute(params);
            }
        });
    }


    void requestSearch(String key){
        // Uri.encode percent-encodes the key before it is placed between the search template's url
        // and add_more.
        String url_request = application.youtubeDAO.getSearch().getUrl() + android.net.Uri.encode(key) + application.youtubeDAO.getSearch().getAdd_more();
        String user_agent = application.youtubeDAO.getSearch().getUseragent();
        Log.d("url request search youtube: " + url_request);

        Ion.with(getActivity()).load(url_request).setTimeout(Constant.timeout_request).userAgent(user_agent).asString().setCallback(new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception e, String result) {
                String[] params = {result,"searchVideo"};
                new GenData().execute(params);
            }
        });
    }

    void requestChannel(final YOUTUBEDAOChannel youtubedaoChannel){
        // The channel's link is inserted between the channel template's url and add_more, and the
        // page is parsed with parseChannelVideo.
        String url_request = application.youtubeDAO.getChannel().getUrl() + youtubedaoChannel.getLink() + application.youtubeDAO.getChannel().getAdd_more();
        String user_agent = application.youtubeDAO.getChannel().getUseragent();
        Log.d("url request channel youtube: " + url_request);

        Ion.with(getActivity()).load(url_request).setTimeout(Constant.timeout_request).userAgent(user_agent).asString().setCallback(new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception e, String result) {
                String[] params = {result,"parseChannelVideo"};
                new GenData().execute(params);
            }
        });
    }

    /**
     * Takes {page text, script function name}. It runs that function through
     * application.runjsYoutube with a Util and the jsoup document of the page as arguments, and
     * turns the JSON it returns into videos.
     */
    class GenData extends AsyncTask<String, Void, Boolean>{
        // The parsed videos; they replace list in onPostExecute, on the UI thread, where its
        // ListView reads it. Null while the page was not parsed.
        ArrayList<YOUTUBEDAOVideo> videos;

        @Override
        protected Boolean doInBackground(String... strings) {
            boolean b ;
            try{
                ArrayList<Object> paramOb = new ArrayList<>();
                paramOb.add(new Util());
                // Index 0 is the Util instance and index 1 the parsed page; the script function
                // receives them in this order.
                paramOb.add(new Util().getJsoup(strings[0]));

                String result = application.runjsYoutube(strings[1],paramOb);
                Log.d("result js youtube: " + result);
                JSONObject jsonObj = new JSONObject(result);
                videos = new ArrayList<>();
                JSONArray jsonArray = jsonObj.getJSONArray("data");
                for(int i = 0; i < jsonArray.length(); i++){
                    JSONObject tempjsonObj = jsonArray.getJSONObject(i);
                    // Entries with an empty name, video_id or thumbnail are dropped. time and
                    // view_count may be empty but must be present, or getString throws and the
                    // whole page counts as failed.
                    if(!tempjsonObj.getString("name").equals("") && !tempjsonObj.getString("video_id").equals("") && !tempjsonObj.getString("thumbnail").equals("")){
                        videos.add(new YOUTUBEDAOVideo(tempjsonObj.getString("name"),tempjsonObj.getString("video_id"),tempjsonObj.getString("thumbnail"),tempjsonObj.getString("time"),tempjsonObj.getString("view_count")));
                    }
                }
                // Success means at least one usable video; a data array that is empty or fully
                // filtered out returns false.
                if(videos.size() > 0) b = true; else b = false;
            }catch(Exception e){
                Log.e("error genData youtube: " + e.getMessage());
                b = false;
            }
            return b;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // videos is set only once the script output parsed as JSON. A result with zero usable
            // entries, or one that broke part way, still replaces list before the error view
            // appears, while an earlier failure keeps the old list.
            if(videos != null){
                list.clear();
                list.addAll(videos);
                adapter.notifyDataSetChanged();
            }
            if(aBoolean){
                if(tvError != null) tvError.setVisibility(View.GONE);
                if(pb != null) pb.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                lv.setSelection(0);
                initPopupwindow();

                // Sets up the host's left slider menu once, after the first successful load, and
                // only when application.status_youtube is non-zero.
                if(!isSetupMenuLeft && application.status_youtube != 0){
                    ((HomeScreen)getActivity()).setupslidermenuleft();
                    isSetupMenuLeft = true;
                }
            }else error();
        }
    }

    /**
     * Loads the config on a background thread, refreshes the downloaded script when needed, then
     * parses the config with process; on success the home list is requested.
     */
    class Request extends AsyncTask<String,Void,Boolean>{

        @Override
        protected Boolean doInBackground(String... strings) {
            String result = "";
            try{
                // The cached config is kept as result so it is still parsed when the network call
                // below throws.
                result = UtilsUpdate.readTxtFile(new File(getActivity().getFilesDir().getPath() + "/js/jsonyoutube.txt"));
            }catch(Exception e){
            }

            try {
                okhttp3.Request request = new okhttp3.Request.Builder()
                        .url(strings[0])
                        .build();
                Response response = application.okHttpClient.newCall(request).execute();
                result = response.body().string();
            }catch(Exception e){
                Log.e("error request api: " + Constant.API_URL + " e.M: " + e.getMessage());
            }
            try{
                JSONObject jsonObj = new JSONObject(result);
                // The script is downloaded when the config's scalability_version differs from the
                // stored one, or on every run while Constant.isDebugging is set.
                if (jsonObj.getString("scalability_version").equals(application.pref.getString(Constant.PREF_YOUTUBE_JS_VERSION, "")) && !Constant.isDebugging) {
                    Log.d("version js youtube giong nhau. doc file");
                } else {
                    Log.d("version js youtube khac. download moi");
                    String js_url = jsonObj.getString("scalability_url");
                    if (Constant.isDebugging) {
                        // In debugging, a fixed script address replaces the one from the config.
                        js_url = "http://files.example/apptv/js_android/jsyoutube_new.js";
                    }
                    okhttp3.Request requestJSFile = new okhttp3.Request.Builder()
                            .url(js_url)
                            .build();
                    Response responseJSFile = application.okHttpClient.newCall(requestJSFile).execute();
                    // An error page is no script: the file stays and the version is not stored.
                    if (!responseJSFile.isSuccessful()) {
                        responseJSFile.close();
                        throw new IOException("HTTP " + responseJSFile.code());
                    }
                    File JSFile = new File(getActivity().getFilesDir().getPath() + "/js/" + "jsyoutube.js");

                    // The body is streamed straight into js/jsyoutube.js; finally closes the
                    // response and the sink even when writing fails.
                    BufferedSink sink = Okio.buffer(Okio.sink(JSFile));
                    try {
                        sink.writeAll(responseJSFile.body().source());
                    } finally {
                        responseJSFile.close();
                        sink.close();
                    }
                    // The version is stored only after the file was written, so a failed download
                    // leaves the old version and is tried again on the next run.
                    application.editor.putString(Constant.PREF_YOUTUBE_JS_VERSION,jsonObj.getString("scalability_version"));
                    application.editor.commit();
                }
                // Whichever script is now on disk, new or previous, is read into
                // application.jsCodeYoutube; a failure here is only logged, and process still
                // runs.
                application.jsCodeYoutube = UtilsUpdate.readTxtFile(new File(getActivity().getFilesDir().getPath() + "/js/jsyoutube.js"));
            }catch (Exception e){
                Log.e("error download jsyoutube: "+e.getMessage());
            }

            // process runs here, off the UI thread, and also writes the cache file when the config
            // parsed.
            return process(result,true);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // A stored config leads straight to the home list; otherwise the retry text is shown.
            if(aBoolean) requestHome(); else error();
        }
    }
}
