/*
 * A left-side navigation panel that inflates its own menu layout and, once a listener is supplied,
 * wires up three fixed rows, a collapsible list of featured-video groups fetched over HTTP, a
 * collapsible live-TV group list and a followed-channel page. Taps on menu rows go to the
 * onActionFromCustomSliderMenuLeft listener or to the hosting HomeScreen. Drilling into a group
 * swaps the panel's only child from the main menu view mView to a freshly inflated sub-page, and
 * each sub-page's back row swaps mView back in. LoadData parses the featured groups off the main
 * thread into the shared list field, which onPostExecute then binds to lvNoiBat.
 */
package com.garberia.tivi.customview;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garberia.tivi.DAO.YOUTUBEDAOChannel;
import com.garberia.tivi.DAO.YOUTUBEDAOMenu;
import com.garberia.tivi.DAO.YOUTUBEDAOMenuChild;
import com.garberia.tivi.HomeScreen;
import com.garberia.tivi.MainApplication;
import com.garberia.tivi.adapter.AdapterSliderMenuLeftKenhTheoDoi;
import com.garberia.tivi.adapter.AdapterSliderMenuLeftLiveTivi;
import com.garberia.tivi.adapter.AdapterSliderMenuLeftLiveTiviIn;
import com.garberia.tivi.adapter.AdapterSliderMenuLeftVideoNoiBat;
import com.garberia.tivi.adapter.AdapterSliderMenuLeftVideoNoiBatIn;
import com.garberia.tivi.tivionline990.R;
import com.garberia.tivi.utils.Constant;
import com.garberia.tivi.utils.Log;
import com.garberia.update.UtilsUpdate;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends RelativeLayout so it can be placed in a layout file; the three constructors cover
 * inflation from XML with or without a style, and creation in code.
 */
public class SliderMenuLeft extends RelativeLayout {
    /**
     * These fields are filled by ButterKnife from the inflated slider_menu_left layout. They stay
     * null until initView runs ButterKnife.bind, and they must not be private for that binding to
     * assign them.
     */
    @Bind(R.id.slider_menu_left_homepage)
    LinearLayout llHomePage;
    @Bind(R.id.slider_menu_left_watchlater)
    LinearLayout llWatch;
    @Bind(R.id.slider_menu_left_history)
    LinearLayout llHistory;
    @Bind(R.id.slder_menu_left_videonoibat)
    RelativeLayout rlVideoNoiBat;
    @Bind(R.id.slder_menu_left_livetv)
    RelativeLayout rlLiveTV;
    @Bind(R.id.slder_menu_left_livetv_tv)
    TextView tvLiveTV;
    @Bind(R.id.slder_menu_left_livetv_lv)
    ListView lvLiveTV;
    @Bind(R.id.slder_menu_left_livetv_iv)
    ImageView ivLiveTV;
    @Bind(R.id.slider_menu_left_homepage_tv)
    TextView tvHomePage;
    @Bind(R.id.slider_menu_left_watchlater_tv)
    TextView tvWatch;
    @Bind(R.id.slider_menu_left_history_tv)
    TextView tvHistory;
    @Bind(R.id.slder_menu_left_videonoibat_lv)
    ListView lvNoiBat;
    @Bind(R.id.slder_menu_left_videonoibat_iv)
    ImageView ivNoiBat;
    @Bind(R.id.slder_menu_left_channel)
    RelativeLayout rlChannel;

    /**
     * The main menu view, kept so that every back row can re-add it after a sub-page has replaced
     * it.
     */
    View mView;
    /**
     * The sub-page currently shown; it is inflated again on each drill-in, so the previous one is
     * dropped.
     */
    View mViewListNoiBat;
    /**
     * Source of the typefaces, the database helper, the live-TV channel groups and the HTTP client
     * used below.
     */
    MainApplication application;

    /**
     * Featured-video groups appended by LoadData on the worker thread and read by the adapter and
     * click handlers on the UI thread after onPostExecute.
     */
    ArrayList<YOUTUBEDAOMenu> list = new ArrayList<>();

    /**
     * Callbacks to the host for menu taps; a featured child video or a followed channel passes the
     * item at the tapped position.
     */
    public interface onActionFromCustomSliderMenuLeft {
        public void onClickHomePage();

        public void onClickWatchLater();

        public void onClickHistory();

        public void onClickVideoNoiBat(YOUTUBEDAOMenuChild menuObj);

        public void onClickChannel(YOUTUBEDAOChannel channel);
    }

    /**
     * Set only through setOnActionFromCustomSliderMenuLeft; the three fixed rows skip their call
     * when it is null.
     */
    private onActionFromCustomSliderMenuLeft mOnActionFromCustomSliderMenuLeft;


    public SliderMenuLeft(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public SliderMenuLeft(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SliderMenuLeft(Context context) {
        super(context);
        initView();
    }

    /**
     * Inflates with a null parent and adds the result as this panel's child, so mView is the
     * single child that sub-pages later replace. Binding must follow inflation because the bound
     * ids live inside mView. The cast requires the application object to be a MainApplication.
     */
    private void initView() {
        mView = inflate(getContext(), R.layout.slider_menu_left, null);
        addView(mView);
        ButterKnife.bind(this, mView);

        application = (MainApplication) getContext().getApplicationContext();
    }

    /**
     * Builds all menu behaviour. Because setOnActionFromCustomSliderMenuLeft invokes it, each such
     * call sets the listeners afresh and starts another LoadData fetch.
     */
    void initvideonoibat() {
        llHomePage.setVisibility(View.VISIBLE);
        llWatch.setVisibility(View.VISIBLE);
        llHistory.setVisibility(View.VISIBLE);
        tvHomePage.setTypeface(application.daoTypeface.Regular);
        tvHistory.setTypeface(application.daoTypeface.Regular);
        tvWatch.setTypeface(application.daoTypeface.Regular);
        llHomePage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnActionFromCustomSliderMenuLeft != null) {
                    mOnActionFromCustomSliderMenuLeft.onClickHomePage();
                }
            }
        });
        llWatch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnActionFromCustomSliderMenuLeft != null) {
                    mOnActionFromCustomSliderMenuLeft.onClickWatchLater();
                }
            }
        });
        llHistory.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnActionFromCustomSliderMenuLeft != null) {
                    mOnActionFromCustomSliderMenuLeft.onClickHistory();
                }
            }
        });


        rlVideoNoiBat.setVisibility(View.VISIBLE);
        rlVideoNoiBat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShown also needs every ancestor to be visible, so a list inside a hidden
                // parent reads as collapsed; the arrow sits at 90 degrees when collapsed and at
                // 270 when expanded.
                if (lvNoiBat.isShown()) {
                    lvNoiBat.setVisibility(View.GONE);
                    ivNoiBat.setRotation(90);
                } else {
                    lvNoiBat.setVisibility(View.VISIBLE);
                    ivNoiBat.setRotation(270);
                }
            }
        });


        // Reading the version code can throw when the package lookup fails. In that case the
        // featured row is hidden, no fetch starts, and the channel row is neither made visible nor
        // given a click listener.
        try {
            // "xxxxxx" and "yyyyyy" are placeholders for the package name and version code
            String temp_url_youtube_menu = Constant.API_URL_YOUTUBE_MENU.
                    replace("xxxxxx", getContext().getPackageName()).
                    replace("yyyyyy", ""
                            + getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionCode);
            // The fetch runs asynchronously, so lvNoiBat stays without an adapter until
            // onPostExecute sets one.
            new LoadData().execute(temp_url_youtube_menu);

            rlChannel.setVisibility(View.VISIBLE);
            rlChannel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clearing all children before adding the sub-page keeps exactly one page in
                    // the panel at a time.
                    removeAllViews();
                    mViewListNoiBat = View.inflate(getContext(), R.layout.slider_menu_left_videonoibat_in, null);
                    addView(mViewListNoiBat);
                    TextView tvTitle = (TextView) mViewListNoiBat.findViewById(R.id.slder_menu_left_videonoibat_in_header_tvTitle);
                    tvTitle.setTypeface(application.daoTypeface.Regular);
                    tvTitle.setText(getResources().getString(R.string.home_screen_menu_left_youtube_channel));

                    TextView tvBack = (TextView) mViewListNoiBat.findViewById(R.id.slder_menu_left_videonoibat_in_back_tv);
                    tvBack.setTypeface(application.daoTypeface.Regular);

                    ListView lvNoiBatIn = (ListView) mViewListNoiBat.findViewById(R.id.slder_menu_left_videonoibat_in_lv);
                    // The followed channels are read from the local database on each tap, so the
                    // page reflects the current rows; the list is final so the item listener can
                    // index it by position.
                    final ArrayList<YOUTUBEDAOChannel> listChannel = application.dbHelper.getListChannel();
                    AdapterSliderMenuLeftKenhTheoDoi adapter = new AdapterSliderMenuLeftKenhTheoDoi(getContext(), listChannel);
                    lvNoiBatIn.setAdapter(adapter);
                    lvNoiBatIn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            mOnActionFromCustomSliderMenuLeft.onClickChannel(listChannel.get(position));
                        }
                    });

                    // Re-adding the same mView object brings back the main menu as it was left,
                    // including which lists were expanded.
                    LinearLayout llBack = (LinearLayout) mViewListNoiBat.findViewById(R.id.slder_menu_left_videonoibat_in_back);
                    llBack.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeAllViews();
                            addView(mView);
                        }
                    });
                }
            });
        } catch (Exception e) {
            rlVideoNoiBat.setVisibility(View.GONE);
            Log.e("error video noi bat youtube: " + e.getMessage());
        }

        // The live-TV list gets a fixed height: 50 dp per group in application.listChannel,
        // converted to pixels, plus one pixel per group. For 3 groups that is the converted value
        // of 150 dp plus 3 pixels. The cast to LinearLayout.LayoutParams requires lvLiveTV's
        // parent in the layout to be a LinearLayout.
        AdapterSliderMenuLeftLiveTivi adapter = new AdapterSliderMenuLeftLiveTivi(getContext());
        lvLiveTV.setAdapter(adapter);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lvLiveTV.getLayoutParams();
        float tempDP = application.listChannel.size() * 50;
        lp.height = (int) UtilsUpdate.dipToPixels(getContext(), tempDP) + application.listChannel.size();
        lvLiveTV.setLayoutParams(lp);
        lvLiveTV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                removeAllViews();
                mViewListNoiBat = View.inflate(getContext(), R.layout.slider_menu_left_videonoibat_in, null);
                addView(mViewListNoiBat);
                TextView tvTitle = (TextView) mViewListNoiBat.findViewById(R.id.slder_menu_left_videonoibat_in_header_tvTitle);
                tvTitle.setTypeface(application.daoTypeface.Regular);
                tvTitle.setText(application.listChannel.get(position).getName_group());

                TextView tvBack = (TextView) mViewListNoiBat.findViewById(R.id.slder_menu_left_videonoibat_in_back_tv);
                tvBack.setTypeface(application.daoTypeface.Regular);

                ListView lvNoiBatIn = (ListView) mViewListNoiBat.findViewById(R.id.slder_menu_left_videonoibat_in_lv);
                // The inner adapter is given the group index rather than a list, and taps hand
                // both indexes to HomeScreen.playvideo; that cast requires the panel's context to
                // be a HomeScreen.
                AdapterSliderMenuLeftLiveTiviIn adapter = new AdapterSliderMenuLeftLiveTiviIn(getContext(), position);
                lvNoiBatIn.setAdapter(adapter);
                // Copied so the nested listener still has the group index, while its own click
                // parameter carries the child index.
                final int groupPosition = position;
                lvNoiBatIn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position2, long id) {
                        ((HomeScreen) getContext()).playvideo(groupPosition, position2);
                    }
                });

                LinearLayout llBack = (LinearLayout) mViewListNoiBat.findViewById(R.id.slder_menu_left_videonoibat_in_back);
                llBack.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeAllViews();
                        addView(mView);
                    }
                });
            }
        });
        lvLiveTV.setVisibility(View.VISIBLE);
        lvLiveTV.setFocusable(false);
        rlLiveTV.setVisibility(VISIBLE);
        tvLiveTV.setTypeface(application.daoTypeface.Regular);
        // Same collapse toggle as the featured row, with ivLiveTV as the arrow.
        rlLiveTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lvLiveTV.isShown()) {
                    lvLiveTV.setVisibility(View.GONE);
                    ivLiveTV.setRotation(90);
                } else {
                    lvLiveTV.setVisibility(View.VISIBLE);
                    ivLiveTV.setRotation(270);
                }
            }
        });
    }

    /**
     * The listener is stored first because the click handlers read the field; the menu setup runs
     * on this call, not in the constructors.
     */
    public void setOnActionFromCustomSliderMenuLeft(onActionFromCustomSliderMenuLeft onck) {
        mOnActionFromCustomSliderMenuLeft = onck;
        initvideonoibat();
        Log.d("vao init video noi bat");
    }

    /**
     * Fetches the featured-video menu from the URL in params[0]. doInBackground downloads and
     * parses off the UI thread and returns whether parsing finished; onPostExecute, back on the UI
     * thread, binds the result or hides the row.
     */
    class LoadData extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            // The expected JSON is an object whose "phim" array holds groups with name, code,
            // group, icon and a child array. Each child item carries id_child, name, yt_code,
            // type, description and icon. A missing key, a body that is not JSON or a network
            // error lands in the catch and yields false.
            try {
                Request request = new Request.Builder()
                        .url(params[0])
                        .build();
                Response response = application.okHttpClient.newCall(request).execute();
                JSONObject mainjsonObj = new JSONObject(response.body().string());
                JSONArray jsonArray = mainjsonObj.getJSONArray("phim");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject tempjsonObj = jsonArray.getJSONObject(i);
                    String name = tempjsonObj.getString("name");
                    String code = tempjsonObj.getString("code");
                    String group = tempjsonObj.getString("group");
                    String icon = tempjsonObj.getString("icon");
                    JSONArray tempjsonArray = tempjsonObj.getJSONArray("child");
                    ArrayList<YOUTUBEDAOMenuChild> listChild = new ArrayList<>();
                    for (int j = 0; j < tempjsonArray.length(); j++) {
                        listChild.add(new YOUTUBEDAOMenuChild(
                                tempjsonArray.getJSONObject(j).getString("id_child")
                                , tempjsonArray.getJSONObject(j).getString("name")
                                , tempjsonArray.getJSONObject(j).getString("yt_code")
                                , tempjsonArray.getJSONObject(j).getString("type")
                                , tempjsonArray.getJSONObject(j).getString("description")
                                , tempjsonArray.getJSONObject(j).getString("icon")));
                    }
                    // Groups are appended one at a time, so those parsed before a failure stay in
                    // list even though false is returned.
                    list.add(new YOUTUBEDAOMenu(name, code, group, icon, listChild));
                }
                return true;
            } catch (Exception e) {
                Log.e("error video noi bat youtube: " + e.getMessage());
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean mRes) {
            super.onPostExecute(mRes);
            // Same height rule as the live-TV list: 50 dp per group plus one pixel per group, so 4
            // groups give the converted value of 200 dp plus 4 pixels.
            if (mRes) {
                AdapterSliderMenuLeftVideoNoiBat adapter = new AdapterSliderMenuLeftVideoNoiBat(getContext(), list);
                lvNoiBat.setAdapter(adapter);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lvNoiBat.getLayoutParams();
                float tempDP = list.size() * 50;
                lp.height = (int) UtilsUpdate.dipToPixels(getContext(), tempDP) + list.size();
                lvNoiBat.setLayoutParams(lp);
                lvNoiBat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Log.d("onclick " + list.get(position).getName());
                        removeAllViews();
                        mViewListNoiBat = View.inflate(getContext(), R.layout.slider_menu_left_videonoibat_in, null);
                        addView(mViewListNoiBat);
                        TextView tvTitle = (TextView) mViewListNoiBat.findViewById(R.id.slder_menu_left_videonoibat_in_header_tvTitle);
                        tvTitle.setTypeface(application.daoTypeface.Regular);
                        tvTitle.setText(list.get(position).getName());

                        TextView tvBack = (TextView) mViewListNoiBat.findViewById(R.id.slder_menu_left_videonoibat_in_back_tv);
                        tvBack.setTypeface(application.daoTypeface.Regular);

                        ListView lvNoiBatIn = (ListView) mViewListNoiBat.findViewById(R.id.slder_menu_left_videonoibat_in_lv);
                        // The inner handler's position parameter shadows the group position, so
                        // inside it the value indexes listChild; listChild is final so the handler
                        // can reach it.
                        final ArrayList<YOUTUBEDAOMenuChild> listChild = list.get(position).getList();
                        AdapterSliderMenuLeftVideoNoiBatIn adapter = new AdapterSliderMenuLeftVideoNoiBatIn(getContext(), listChild);
                        lvNoiBatIn.setAdapter(adapter);
                        lvNoiBatIn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                mOnActionFromCustomSliderMenuLeft.onClickVideoNoiBat(listChild.get(position));
                            }
                        });

                        LinearLayout llBack = (LinearLayout) mViewListNoiBat.findViewById(R.id.slder_menu_left_videonoibat_in_back);
                        llBack.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                removeAllViews();
                                addView(mView);
                            }
                        });
                    }
                });
            } else {
                rlVideoNoiBat.setVisibility(View.GONE);
            }
            // Runs after success and failure alike, once the featured result has been handled.
            application.RegisterFpt();
        }
    }


}
