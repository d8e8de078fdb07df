/*
 * Checks a remote service for an app update and ad settings, shows an update dialog, and can
 * download and hand an update package to the installer. The constructor only prepares storage,
 * preferences, analytics and the HTTP client; nothing is requested until setOnActionFromUpdate
 * starts LoadData. LoadData fetches the config, falls back to the last cached response, fills
 * updateDAO and the application's ad settings, then decides on the UI thread whether to show the
 * dialog. The dialog either opens the store link or runs DownloadFileFromURL, which checks the
 * downloaded package before opening the installer. State is shared through the updateDAO field and
 * the default shared preferences.
 */
package com.garberia.update;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.garberia.update.dao.AdsConfigDAO;
import com.garberia.update.dao.AdsCustomDAO;
import com.garberia.update.dao.ControlAdsDAO;
import com.garberia.update.dao.UpdateDAO;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class Update {
    /**
     * Sent unchanged as the code query parameter of the config request.
     */
    String code;
    Context context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Starts as an empty UpdateDAO and is replaced only when the server's update status is
     * non-zero, so onPostExecute and the dialog buttons read either these defaults or the last
     * parsed values.
     */
    UpdateDAO updateDAO = new UpdateDAO();
    protected Tracker mGaTracker;
    protected GoogleAnalytics mGaInstance;
    /**
     * Stays null until the first LoadData finishes, so showPopup does nothing before then.
     */
    HDVPopup popup;
    OkHttpClient okHttpClient;
    /**
     * Called once per LoadData run, after the update check, whether or not the request or parsing
     * succeeded.
     */
    private onActionFromUpdate mOnActionFromUpdate;

    public interface onActionFromUpdate{
        void onDoneRequest();
    }

    /**
     * Setting the listener is what starts the config request, so it must come after construction;
     * since onPostExecute calls the listener without a null check, passing null makes that call
     * throw.
     */
    public void setOnActionFromUpdate(onActionFromUpdate listener){
        mOnActionFromUpdate = listener;
        new LoadData().execute();
    }
    /**
     * The popup is created after onDoneRequest returns, so a call made from inside the first
     * onDoneRequest still finds it null and shows nothing.
     */
    public void showPopup(){
        if (popup!=null)popup.showpopup();
    }
    /**
     * The update folder made here holds both the cached config response and downloaded packages;
     * it must exist before LoadData writes the cache or the download opens its output file.
     */
    public Update(Context context, String code, String GA, String appflyer){
        (new File(context.getFilesDir().getPath()+"/imgbigcoin/")).mkdirs();
        (new File(context.getFilesDir().getPath()+"/update/")).mkdirs();
        this.context = context;
        this.code = code;
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();
        // Stores the start time of this launch in the default preferences; commit writes it
        // synchronously.
        editor.putLong("HDVupdate_time_start_app", Calendar.getInstance().getTimeInMillis());
        editor.commit();

        UtilsUpdate.setDateInstall(context);

        GA(GA);

        // appsflyer
        AppsFlyerLib.getInstance().startTracking((Application) context.getApplicationContext(), appflyer);

        // Each phase of the config request is limited to 5 seconds; when one runs out, the call
        // throws and LoadData keeps the cached response.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .build();

    }
    /**
     * Gets the Google Analytics singleton, creates a tracker for the given id and sends one
     * HomeScreen event; any exception is caught and logged, leaving mGaTracker possibly null.
     */
    private void GA(String GA){
        try{
            mGaInstance = GoogleAnalytics.getInstance(context);
            GoogleAnalytics.getInstance(context).getLogger().setLogLevel(0);
            mGaTracker = mGaInstance.newTracker(GA);
            //set auto get informative
            mGaTracker.enableAutoActivityTracking(true);
            if (mGaTracker != null) {
                android.util.Log.d("GAv4", "send screen name");
                mGaTracker.setScreenName("HomeScreen");
                mGaTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("HomeScreen")
                        .setAction("")
                        .setLabel("")
                        .build());
            } else {
                android.util.Log.e("GAv4", "error send screen name");
            }
        }catch (Exception e){
            Log.e("error GA");
        }
    }
    /**
     * Sets the screen name and sends an event whose category is that name, with empty action and
     * label; without a tracker from the constructor it only logs an error.
     */
    public void GA(String screenName, boolean isBoolean){
        if (mGaTracker != null) {
            android.util.Log.d("GAv4", "send screen name");
            mGaTracker.setScreenName(screenName);
            mGaTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(screenName)
                    .setAction("")
                    .setLabel("")
                    .build());
        } else {
            android.util.Log.e("GAv4", "error send screen name");
        }
    }
    /**
     * Title, message and button labels all come from updateDAO, so this must run after LoadData
     * has filled it.
     */
    private AlertDialog Dialog_Update(boolean two_button){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(updateDAO.getTitle());
        builder.setMessage(updateDAO.getDescription());
        // Not cancelable, so the user can leave only through a button; with two_button false the
        // only way out is the update button.
        builder.setCancelable(false);

        String yes = updateDAO.getButton1();
        String no = updateDAO.getButton2();
        builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // A type of market opens url_store with ACTION_VIEW; any other type treats
                // url_store as a package to download, named by the current time in milliseconds so
                // earlier downloads are not overwritten.
                if (updateDAO.getType().equals("market")) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(updateDAO.getUrl_store())));
                }else{
                    // The package is kept in the app's own folder, where no other app can change it.
                    new DownloadFileFromURL(context.getFilesDir().getPath()+"/update/"+ Calendar.getInstance().getTimeInMillis()+".apk").execute(updateDAO.getUrl_store());
                }
                dialog.dismiss();
            }
        });
        // The second button only closes the dialog; the optional update passes true and the forced
        // update passes false.
        if (two_button)builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return builder.create();
    }
    /**
     * Downloads one file to link_file on a background thread, reports percent progress, and
     * returns the path only when the file is a package with this app's package name; null means
     * nothing is installed.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        String link_file;
        DownloadFileFromURL(String link_file){
            this.link_file = link_file;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(context);
            pDialog.setMessage("Downloading file. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Cancelling only closes the dialog; the download keeps running and the installer
            // still opens when it finishes.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                // The connection opened here is used only for the content length; the bytes come
                // from a second stream opened by url.openStream().
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();

                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream to write file
                output = new FileOutputStream(link_file);

                byte data[] = new byte[1024];

                long total = 0;

                // total is a long, so total*100 cannot overflow: 30,000,000 bytes times 100 is
                // 3,000,000,000, above the int range. Example: 512,000 of 2,048,000 bytes
                // publishes 25.
                while ((count = input.read(data)) != -1) {
                    // getContentLength returns -1 when the length is unknown; progress is then
                    // skipped and the bar stays at 0.
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    // (only when the server gave the length)
                    if (lenghtOfFile > 0) publishProgress(""+(int)((total*100)/lenghtOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                Log.e("Error download file: " + e.getMessage());
                // a missing or cut-off file is not handed to the installer
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (Exception e1) {
                }
                // Deleting the partial file means a failed download leaves nothing behind in the
                // update folder.
                new File(link_file).delete();
                return null;
            }

            // Only a package of this app goes to the installer, which then checks that it is signed
            // as the installed app is.
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(link_file, 0);
            // getPackageArchiveInfo returns null for a file that is not a readable package, so
            // this single test rejects both broken files and packages of other apps.
            if (info == null || !context.getPackageName().equals(info.packageName)) {
                Log.e("Error download file: not a package of this app");
                new File(link_file).delete();
                return null;
            }
            // readable, not writable, for the installer
            new File(link_file).setReadable(true, false);
            // The installer runs as another process, so the folder also needs execute permission
            // for others to reach the file by path.
            new File(link_file).getParentFile().setExecutable(true, false);
            return link_file;
        }

        /**
         * Updating progress bar
         * */
        @Override
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            if (pDialog!=null)pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * After completing background task
         * **/
        @Override
        protected void onPostExecute(String file_url) {
            if (pDialog!=null)pDialog.dismiss();
            // A null path means the download or the package check failed, and only the progress
            // dialog is closed.
            if (file_url != null) {
                context.startActivity(new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(Uri.parse("file://" + file_url), "application/vnd.android.package-archive"));
            }

        }

    }



    /**
     * Runs the config request in the background and the update decision on the UI thread; one
     * instance per call of setOnActionFromUpdate.
     */
    class LoadData extends AsyncTask<Void,Void,Void>{
        /**
         * Stays empty if the package info lookup fails.
         */
        String version_manifest = "";
        @Override
        protected Void doInBackground(Void... params) {
            // getting package version
            try {
                // The installed versionCode, kept as text both for the query and for the version
                // comparison in onPostExecute.
                version_manifest = ""+context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
            }

            // update
            String url = UtilsUpdate.URL_REQUEST
                    +"?code="+code
                    +"&date_install="+UtilsUpdate.getDateInstall(context)
                    +"&version="+version_manifest
                    +"&deviceID="+UtilsUpdate.getDeviceID(context)
                    +"&country="+pref.getString("HDVupdate_country_request", "VN")
                    +"&id_partner=1";
            // The saved country preference is sent, with a fixed default when none is stored.
            Log.d("url update: " + url);

            // cached response, used when the request fails
            String result = UtilsUpdate.readTxtFile(new File(context.getFilesDir().getPath()+"/update/update.txt"));
            // A successful response replaces the cached text only in memory; the cache file is
            // rewritten later, only after the whole response has parsed.
            try{
                Request request = new Request.Builder().url(url).build();
                Response response = okHttpClient.newCall(request).execute();
                // an error answer is no config: the cached response stays in use
                if (response.isSuccessful()) result = response.body().string();
                response.close();
            }catch (Exception e){
                Log.e("error request update: "+e.getMessage());
            }

            // An empty result means neither a response nor a cache, so updateDAO and the ad
            // settings keep their current values.
            if (!result.equals("")){
                try{
                    // syn rule
                    JSONObject serviceResult = new JSONObject(result);
                    // 1. get update
                    JSONObject obj = serviceResult.getJSONObject("update");
                    // Status 0 leaves updateDAO untouched; any other value replaces it, and
                    // onPostExecute acts only on 1 and 2.
                    int update_status = obj.getInt("status");
                    if (update_status!=0){
                        String update_type = obj.getString("type");
                        String update_version = obj.getString("version");
                        String update_title = obj.getString("title");
                        String update_description = obj.getString("description");
                        String update_url_store = obj.getString("url_store");
                        int offset_show = obj.getInt("offset_show");
                        updateDAO = new UpdateDAO(update_status,update_type,update_version,update_title,update_description,update_url_store,offset_show);
                    }

                    // 2. get key
                    obj = serviceResult.getJSONObject("key");
                    // Every key below is required: a missing one throws JSONException and skips
                    // the rest, so updateDAO may already be replaced while the ad settings and
                    // cache stay as they were.
                    String admob_banner = obj.getJSONObject("admob").getString("banner");
                    String admob_popup = obj.getJSONObject("admob").getString("popup");
                    String facebook_banner = obj.getJSONObject("facebook").getString("banner");
                    String facebook_popup = obj.getJSONObject("facebook").getString("popup");
                    String facebook_thumbnail = obj.getJSONObject("facebook").getString("thumbai");
                    // 3. get config
                    obj = serviceResult.getJSONObject("config_ads");
                    int time_start_show_popup = obj.getInt("time_start_show_popup");
                    int offset_time_show_popup = obj.getInt("offset_time_show_popup");
                    int time_hidden_to_click_banner = obj.getInt("time_hidden_to_click_banner");
                    int time_hidden_to_click_popup = obj.getInt("time_hidden_to_click_popup");
                    // 4. thumnail_config
                    obj = serviceResult.getJSONObject("thumnail_config");
                    int start_video_show_thumbai = obj.getInt("start_video_show_thumbai");
                    int offset_video_to_show_thumbai = obj.getInt("offset_video_to_show_thumbai");
                    int random_show_thumbai_hdv = obj.getInt("random_show_thumbai_hdv");
                    // 5. ads_network_new
                    obj = serviceResult.getJSONObject("ads_network_new");
                    String banner = obj.getString("banner");
                    String popup = obj.getString("popup");
                    String thumbnail = obj.getString("thumbai");
                    AdsConfigDAO adsConfigDAO = new AdsConfigDAO(time_start_show_popup,offset_time_show_popup,
                            time_hidden_to_click_banner,time_hidden_to_click_popup,
                            start_video_show_thumbai,offset_video_to_show_thumbai,
                            random_show_thumbai_hdv, banner, popup, thumbnail,
                            admob_banner, admob_popup, facebook_banner, facebook_popup,
                            facebook_thumbnail);
                    // get list custom ads
                    ArrayList<AdsCustomDAO> listadsCustomDAO = new ArrayList<AdsCustomDAO>();
                    JSONArray array = serviceResult.getJSONArray("list_ads");
                    for (int i=0 ; i < array.length(); i++){
                        // Apps already installed on the device are left out, so the custom ad list
                        // can be shorter than list_ads, or empty.
                        JSONObject tempjsonObj = array.getJSONObject(i);
                        // check app has installed yet
                        if (!UtilsUpdate.isInstalled(context, tempjsonObj.getString("package"))){
                            // add to list ads custom
                            String listads_name = tempjsonObj.getString("name");
                            String listads_package_name = tempjsonObj.getString("package");
                            String listads_title = tempjsonObj.getString("title");
                            String listads_icon = tempjsonObj.getString("icon");
                            String listads_banner = tempjsonObj.getString("banner");
                            String listads_popup = tempjsonObj.getString("popup");
                            String listads_thumbnail = tempjsonObj.getString("thumbai");
                            String listads_big_thumbnail = tempjsonObj.getString("big_thumbai");
                            String listads_description = tempjsonObj.getString("description");
                            String listads_url_store = tempjsonObj.getString("url_store");
                            listadsCustomDAO.add(
                                    new AdsCustomDAO(listads_name,
                                    listads_package_name, listads_title,
                                    listads_icon, listads_banner,
                                    listads_popup, listads_thumbnail,
                                    listads_big_thumbnail, listads_description,
                                    listads_url_store)
                            );
                        }
                    }

                    // The application object must be an HDVApplication; otherwise the cast throws,
                    // the error is logged and the cache is not written.
                    ControlAdsDAO controlAdsDAO = new ControlAdsDAO(adsConfigDAO,listadsCustomDAO);
                    ((HDVApplication) context.getApplicationContext()).setControlAdsDAO(controlAdsDAO);
                    // Writing the cache last means only a response that parsed completely is used
                    // as the fallback on a later failed request.
                    UtilsUpdate.writeTxtFile(new File(context.getFilesDir().getPath() + "/update/update.txt"), result);

                }catch (Exception e1){
                    Log.e("error process data update: "+e1.getMessage());
                }
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Times are in milliseconds: last shown at 1,000,000, now 1,500,000 and offset_show
            // 600,000 gives 500,000, not above the offset, so no dialog this time.
            super.onPostExecute(aVoid);
            // check show update
            if (Calendar.getInstance().getTimeInMillis()- pref.getLong("HDVupdate_lasttime_show_updatepopup",0)>updateDAO.getOffset_show()){
                if (updateDAO.getStatus()==1){ // optional update, only when the server version is newer
                    // Compared as integers: an installed 12 and a server version "13" show the
                    // dialog, while 13 against "13" does not.
                    if (Integer.parseInt(version_manifest)<Integer.parseInt(updateDAO.getVersion())){
                        AlertDialog dialog = Dialog_Update(true);
                        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        dialog.show();
                        // The show time is stored only when a dialog actually appears, so a
                        // skipped check does not restart the wait.
                        editor.putLong("HDVupdate_lasttime_show_updatepopup", Calendar.getInstance().getTimeInMillis());
                        editor.commit();
                    }else{
                        Log.d("version manifest lon hơn. khong update");
                    }
                }else if (updateDAO.getStatus()==2){ // forced update regardless of version
                    // Status 2 skips the version comparison and shows the one-button dialog
                    // whenever the offset has passed.
                    AlertDialog dialog = Dialog_Update(false);
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    dialog.show();
                    editor.putLong("HDVupdate_lasttime_show_updatepopup", Calendar.getInstance().getTimeInMillis());
                    editor.commit();
                }
            }else Log.d("offset time show update popup");
            // Runs after the update decision, whichever branch was taken.
            mOnActionFromUpdate.onDoneRequest();
            // A new popup replaces any earlier one on each completed LoadData run.
            popup = new HDVPopup(context);
        }
    }

}
