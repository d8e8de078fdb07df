/*
 * Lists every channel group in the application's shared listChannel as a menu row with its name
 * and icon. Icons are cached under icon/ in the app's files directory, named by the last path
 * segment of the icon URL. A row whose file exists shows it; otherwise a DownloadFile task fetches
 * the icon into that path on a background thread. The task never touches the row, so a downloaded
 * icon appears only when the row is bound again.
 */
package com.garberia.tivi.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garberia.tivi.MainApplication;
import com.garberia.tivi.tivionline990.R;
import com.garberia.tivi.utils.Log;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class AdapterSliderMenuLeftLiveTivi extends BaseAdapter {
    Context context;
    MainApplication application;

    public AdapterSliderMenuLeftLiveTivi(Context context) {
        this.context = context;
        application = (MainApplication) context.getApplicationContext();
    }

    @Override
    public int getCount() {
        // The count and each row read the shared listChannel directly by position, with no offset.
        return application.listChannel.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.slider_menu_left_videonoibat_row, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        holder.tv.setTypeface(application.daoTypeface.Regular);
        holder.tv.setText(application.listChannel.get(position).getName_group());

        // Only the first of several comma-separated icon URLs is used, so "a,b" uses a.
        String url_icon = application.listChannel.get(position).getIcon().split(",")[0];
        File imageFile = new File(context.getFilesDir().getPath() + "/icon/" + url_icon.split("/")[url_icon.split("/").length - 1]);
        if (imageFile.exists()) {
            Picasso.with(context).load(imageFile).into(holder.iv);
        } else if (!application.listChannel.get(position).getIcon().equals("")) {
            // A recycled row shows nothing of its former group until its icon is there.
            Picasso.with(context).cancelRequest(holder.iv);
            holder.iv.setImageDrawable(null);
            // The task gets the URL and the same cache path the exists() check above looks at, so
            // a later bind of this row finds the file.
            String[] params = new String[]{url_icon, context.getFilesDir().getPath() + "/icon/" + url_icon.split("/")[url_icon.split("/").length - 1]};
            new DownloadFile().execute(params);
        }
        return convertView;
    }


    static class ViewHolder {
        @Bind(R.id.slider_menu_left_videonoibat_row_tv)
        TextView tv;
        @Bind(R.id.slider_menu_left_videonoibat_row_iv)
        ImageView iv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Saves one URL's response body to a file off the main thread. Any exception is logged and the
     * task ends without a result; only a whole icon is kept, so a failed one is fetched again.
     */
    class DownloadFile extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            try {
                Request requestIcon = new Request.Builder()
                        .url(params[0])
                        .build();
                Response responseIcon = application.okHttpClient.newCall(requestIcon).execute();
                // A failed status closes the response and is turned into an IOException, so the
                // catch below logs it and removes anything at the target path.
                if (!responseIcon.isSuccessful()) {
                    responseIcon.close();
                    throw new IOException("HTTP " + responseIcon.code());
                }
                File iconFile = new File(params[1]);
                BufferedSink sink = Okio.buffer(Okio.sink(iconFile));
                // The finally block closes both the response and the sink even if writing stops
                // halfway; the catch then deletes the partial file.
                try {
                    sink.writeAll(responseIcon.body().source());
                } finally {
                    responseIcon.close();
                    sink.close();
                }
            } catch (Exception e) {
                Log.e("error download file adapter menu left: " + e.getMessage());
                new File(params[1]).delete();
            }
            return null;
        }
    }
}
