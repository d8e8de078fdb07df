/*
 * Shows a paged list of videos for one tab, fetched through a chain of script steps. newInstance
 * stores the tab's code and two function names in the arguments, onCreate reads them back, and
 * initview builds the list, its footer spinner and its listeners, then starts the first Load with
 * function_list. Each Load runs one script function on a background thread. When the script asks
 * for an HTTP request, the Load fetches it and onPostExecute starts another Load with the next
 * function, until the script returns a list. Scrolling to the end raises page and starts the chain
 * again, guarded by isLoading.
 */
package com.garberia.tivi.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garberia.tivi.DAO.DAOTab;
import com.garberia.tivi.DAO.DAOVideo;
import com.garberia.tivi.HomeScreen;
import com.garberia.tivi.MainApplication;
import com.garberia.tivi.adapter.AdapterFragmentVideo;
import com.garberia.tivi.tivionline990.R;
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

public class FragmentVideo extends Fragment {
    MainApplication application;
    AdapterFragmentVideo adapter;
    ProgressBar pbFooter;

    @Bind(R.id.homescreen_fragment_video_lv) ListView lv;
    @Bind(R.id.homescreen_fragment_video_pb) ProgressBar pb;
    @Bind(R.id.homescreen_fragment_video_tv) TextView tvError;

    FrameLayout frame;
    View view;

    /**
     * Each Load sends the tab code and current page to the script; page starts at 1 and changes
     * only when loadmore raises it or a failed Load lowers it.
     */
    String code = "";
    String function_list = "";
    String function_detail = "";
    int page = 1;

    /**
     * Copies the tab's code and both function names into the arguments, where onCreate reads them;
     * daoTab must not be null.
     */
    public static FragmentVideo newInstance(DAOTab daoTab){
        Bundle args = new Bundle();

        FragmentVideo fragment = new FragmentVideo();
        args.putString("code", daoTab.getCode());
        args.putString("function_list", daoTab.getFunction_list());
        args.putString("function_detail", daoTab.getFunction_detail());
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (MainApplication) getActivity().getApplication();
        // getArguments is null if the fragment was built without newInstance, so these reads
        // depend on newInstance having run.
        code = getArguments().getString("code");
        function_list = getArguments().getString("function_list");
        function_detail = getArguments().getString("function_detail");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Empties the previous frame so the cached view, which can have only one parent, can be
        // added to the new frame.
        if(frame!=null){
            frame.removeAllViews();
            frame = null;
        }
        frame = new FrameLayout(getActivity());

        if(view == null){
            view = inflater.inflate(R.layout.homescreen_fragment_video, container, false);
            ButterKnife.bind(this, view);
            initview();
        }
        frame.addView(view);
        return frame;
    }

    /**
     * Holds every video loaded so far across pages; it is passed to the adapter in initview, and
     * genList appends to it before notifyDataSetChanged is called.
     */
    ArrayList<DAOVideo> list = new ArrayList<>();
    void initview(){
        tvError.setTypeface(application.daoTypeface.Regular);

        adapter = new AdapterFragmentVideo(getActivity(), list);
        adapter.notifyDataSetChanged();

        pbFooter = new ProgressBar(getActivity());
        pbFooter.setVisibility(View.GONE);
        // The footer spinner takes the list position after the last video, which the size check in
        // onItemClick keeps from reaching playvideo.
        lv.addFooterView(pbFooter);
        lv.setAdapter(adapter);

        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires on every scroll callback while the last item, the footer included, is
                // visible, so loadmore can be called many times; isLoading lets only the first
                // call start a Load.
                if(view.getLastVisiblePosition() >= totalItemCount - 1)
                    loadmore();
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Map the list position back to a video index, skipping the interleaved ad items
                if(position>=application.getControlAdsDAO().getAdsConfigDAO().getStart_video_show_thumbai()){
                    // With start S=3 and offset O=4: position 3 gives 3-1-(3-4)/5 = 2, because
                    // Java integer division turns -1/5 into 0; position 4 gives 3; position 9
                    // gives 8-(5/5) = 7. Each further run of O+1 positions past S+1 removes one
                    // more index.
                    position = position - 1 - (position-(application.getControlAdsDAO().getAdsConfigDAO().getStart_video_show_thumbai()+1))
                            /(application.getControlAdsDAO().getAdsConfigDAO().getOffset_video_to_show_thumbai()+1);
                }
                // Positions past the loaded videos, such as the footer spinner, are ignored, so
                // list.get cannot go out of range.
                if(position<list.size()){
                    ((HomeScreen)getActivity()).playvideo(list, function_detail, position);
                    ((HomeScreen)getActivity()).requestVideoDetail.request(list.get(position).getVod_id(), function_detail);
                }
            }
        });

        // Starts the first page with empty result and save state and null headers. isLoading
        // starts true, so scroll callbacks cannot start a second chain until this one ends.
        new Load("", null, "").execute(function_list);
    }

    /**
     * True while a chain of Loads is running; it is cleared only in onPostExecute, on a parsed
     * list or on failure.
     */
    boolean isLoading = true;
    void loadmore(){
        if(!isLoading) {
            isLoading = true;
            // The page is raised before the request; if the chain fails, onPostExecute lowers it
            // again.
            page++;
            new Load("", null, "").execute(function_list);
        }
    }

    /**
     * This is one step of a script-driven fetch. Result 0 means failure and 1 means the script
     * gave a list, which onPostExecute parses into list. Result 2 means an HTTP body was fetched and
     * must go back to the script's next function, together with jsonSave state.
     */
    class Load extends AsyncTask<String, Void, Integer>{
        /**
         * Carries one step's output into the next Load: the HTTP body, its response headers and
         * the script's saved state; functionext names the script function the next step runs.
         */
        Headers headers;
        String jsonSave;
        String jsonString, functionext = "";

        Load(String jsonString, Headers headers, String jsonSave){
            this.jsonSave = jsonSave;
            this.jsonString = jsonString;
            this.headers = headers;
        }

        @Override
        protected Integer doInBackground(String... params) {
            int result = 0;
            try{
                // jsonResult holds the last HTTP body, empty on the first step, and jsonSave the
                // script's saved state, so the script can continue where it stopped.
                JSONObject jsonInput = new JSONObject()
                        .put("jsonResult", jsonString)
                        .put("jsonSave", jsonSave);
                ArrayList<Object> paramOb = new ArrayList<>();
                // runjs gets three arguments in this order: a Util instance, the input JSON text,
                // and the previous step's response headers, which are null on the first step.
                paramOb.add(new Util());
                if(Connectivity.isConnectedWifi(getActivity()))
                    jsonInput.put("input_network", "wifi");
                else
                    jsonInput.put("input_network", "3g");
                // Each preference is read with a fallback value, so a missing key sends that
                // default instead of failing.
                jsonInput.put("input_ip", application.pref.getString("HDVupdate_ip_request", ""));
                jsonInput.put("input_code", code);
                jsonInput.put("input_page", page);
                jsonInput.put("input_xdid", application.pref.getString(Constant.FPTPLAY_XDID, "YOUR_XDID"));
                jsonInput.put("input_username", application.pref.getString(Constant.FPTPLAY_ACCESSTOKENTYPE, "Bearer"));
                jsonInput.put("input_password", application.pref.getString(Constant.FPTPLAY_ACCESSTOKEN, "YOUR_ACCESS_TOKEN"));

                paramOb.add(jsonInput.toString());
                paramOb.add(headers);

                String temp_result_js = application.runjs(params[0], paramOb);
                Log.d("load video vtvgo. function: " + params[0] + ". result js: " + temp_result_js);

                // The script's reply must be JSON with a list_result key; invalid text or a
                // missing key throws and ends the chain with result 0.
                JSONObject jsonResult = new JSONObject(temp_result_js);
                // An empty list_result means the script wants a request made, and the reply must
                // then also carry jsonSave, functionnext, header, method and url.
                if(jsonResult.getString("list_result").equals("")){
                    jsonSave = jsonResult.getString("jsonSave");
                    functionext = jsonResult.getString("functionnext");
                    Request request;
                    JSONArray jsonArrayHeader = jsonResult.getJSONArray("header");
                    HashMap<String, String> mapHeader = new HashMap<>();
                    // header is a flat array of name/value pairs, so ["A","1","B","2"] gives two
                    // headers. An odd length makes getString(i+1) throw, and a repeated name keeps
                    // its last value.
                    for(int i=0;i<jsonArrayHeader.length();i+=2)
                        mapHeader.put(jsonArrayHeader.getString(i), jsonArrayHeader.getString(i+1));
                    // This local variable shadows the field, which is why the response headers are
                    // stored later through this.headers.
                    Headers headers = Headers.of(mapHeader);

                    // Any method other than GET is sent as a POST with contenttype as its media
                    // type.
                    if(jsonResult.getString("method").equals("GET")){
                        request = new Request.Builder()
                                .url(jsonResult.getString("url").replaceAll(" ", "%20"))
                                .headers(headers)
                                .build();
                    }else{
                        MediaType mediaType = MediaType.parse(jsonResult.getString("contenttype"));
                        String paramsPOST = "";
                        // A non-empty stringBody is sent as it is; otherwise the arrayBody pairs
                        // are joined without encoding, so ["a","1","b","2"] becomes a=1&b=2.
                        if(!jsonResult.getString("stringBody").equals(""))
                            paramsPOST = jsonResult.getString("stringBody");
                        else{
                            JSONArray jsonArrayBody = jsonResult.getJSONArray("arrayBody");
                            for(int i=0;i<jsonArrayBody.length();i+=2){
                                if(paramsPOST.equals(""))
                                    paramsPOST += jsonArrayBody.getString(i) + "=" + jsonArrayBody.getString(i+1);
                                else
                                    paramsPOST += "&" + jsonArrayBody.getString(i) + "=" + jsonArrayBody.getString(i+1);
                            }
                        }
                        RequestBody body = RequestBody.create(mediaType, paramsPOST);
                        request = new Request.Builder()
                                .url(jsonResult.getString("url").replaceAll(" ", "%20"))
                                .headers(headers)
                                .post(body)
                                .build();
                    }
                    if(request!=null){
                        // This call blocks until the response arrives, which is acceptable only
                        // because doInBackground runs off the main thread; a network error throws
                        // and yields 0.
                        Response response = application.okHttpClient.newCall(request).execute();
                        jsonString = response.body().string();
                        // The response body and headers replace this Load's input fields so
                        // onPostExecute can hand them to the next step.
                        this.headers = response.headers();
                        Log.d("result okhttp3: " + jsonString);
                        result = 2;
                    }
                }else{
                    // The list is filled on the UI thread (onPostExecute), where its ListView reads it.
                    jsonString = jsonResult.getString("list_result");
                    result = 1;
                }
            }catch (Exception e){
                // Any exception, whether from JSON, the script or the network, ends the chain with
                // 0.
                Log.e("load list video: " + e.getMessage());
                result = 0;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // A list that fails to parse becomes 0, so it is handled as a failed page.
            if(integer==1)
                integer = genList(jsonString);
            if(integer==1){
                adapter.notifyDataSetChanged();
                pb.setVisibility(View.GONE);
                tvError.setVisibility(View.GONE);
                isLoading = false;
                // isLoading is cleared here, so the next scroll to the end can ask for page+1.
                pbFooter.setVisibility(View.VISIBLE);
            }else if(integer == 0){
                // tvError is shown even when earlier pages are already listed. The page that failed
                // is asked for again at the next scroll to the end.
                pb.setVisibility(View.GONE);
                tvError.setVisibility(View.VISIBLE);
                page--;
                isLoading = false;
            }else if(integer == 2){
                // Starts the next step from the UI thread with the fetched body, its headers and
                // the script's saved state. page and isLoading stay unchanged, so loadmore stays
                // blocked until the chain ends.
                new Load(jsonString, headers, jsonSave).execute(functionext);
            }
        }
    }

    /**
     * Parses a JSON array of video objects into DAOVideo entries appended to list, and returns 1
     * on success or 0 on any error. Each of the nine keys must be present, or getString throws.
     */
    int genList(String jsonString){
        int result = 0;
        try{
            JSONArray jsonArray = new JSONArray(jsonString);
            for(int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String vod_id = jsonObject.getString("vod_id");
                String vod_title = jsonObject.getString("vod_title");
                String vod_image = jsonObject.getString("vod_image");
                String vod_desc = jsonObject.getString("vod_desc");
                String vod_update = jsonObject.getString("vod_update");
                String channel_logo = jsonObject.getString("channel_logo");
                String vod_view = jsonObject.getString("vod_view");
                String vod_like = jsonObject.getString("vod_like");
                String vod_share = jsonObject.getString("vod_share");
                DAOVideo video = new DAOVideo(vod_id, vod_title, vod_image, vod_desc, vod_update, channel_logo, vod_view, vod_like, vod_share);
                // Entries added before a bad item stay in list even though 0 is returned, and they
                // show at the next notifyDataSetChanged.
                list.add(video);
            }
            // An empty array also counts as success and adds nothing.
            result = 1;
        }catch (Exception e){
            Log.e("error gen list video vtvgo: " + e.getMessage());
            result = 0;
        }
        return result;
    }
}
