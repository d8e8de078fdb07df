/*
 * Feeds an expandable list from the application's shared listChannel, with list group g reading
 * listChannel entry g + 1. Each group's channels are laid out three per child row. getChildView
 * fills up to three image views with icons cached under the app's files/icon folder, and starts a
 * DownloadFile task for any icon not yet on disk. Each image view's tag records which icon file it
 * should show, so a finished download only paints a view still tagged with its own file. Tapping
 * an icon asks the HomeScreen context to play that channel by its listChannel indices.
 */
package com.garberia.tivi.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garberia.tivi.DAO.DAOChild;
import com.garberia.tivi.HomeScreen;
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

public class AdapterFragmentTivi extends BaseExpandableListAdapter {
    /**
     * application supplies listChannel, the typeface set and okHttpClient, which every row and
     * download reads.
     */
    Context context;
    MainApplication application;

    public AdapterFragmentTivi(Context context) {
        this.context = context;
        // The context's application context must be a MainApplication, or this cast throws
        // ClassCastException. Clicks further need the context itself to be a HomeScreen.
        application = (MainApplication) context.getApplicationContext();
    }

    @Override
    public boolean hasStableIds() {
        // Every id returned below is 0, so ids cannot be stable.
        return false;
    }

    /**
     * Requires listChannel to hold at least its entry 0. With four entries, the list shows three
     * groups.
     */
    @Override
    public int getGroupCount() {
        // group 0 (favorites) is not shown in this list
        return application.listChannel.size() - 1;
    }

    /**
     * Nothing in this adapter reads group or child objects; the view methods look groups up by
     * position themselves.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {

        // A given convertView is reused: its tag holds the ViewHolderGroup made when it was first
        // inflated, so view lookups happen once per row view.
        ViewHolderGroup viewHolderGroup;

        if (convertView != null) {
            viewHolderGroup = (ViewHolderGroup) convertView.getTag();
        }else {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.homescreen_fragment_tivi_row_group, null);
            viewHolderGroup = new ViewHolderGroup(convertView);
            convertView.setTag(viewHolderGroup);
        }

        viewHolderGroup.tvTitle
                .setTypeface(application.daoTypeface.Regular);

        // group 0 of listChannel is not shown in this list
        viewHolderGroup.tvTitle.setText(application.listChannel.get(groupPosition + 1).getName_group());

        // The rotation is set in both branches because a recycled row keeps the rotation left by
        // the last group it showed.
        if (isExpanded) {
            viewHolderGroup.iv.setRotation(270);
        } else {
            viewHolderGroup.iv.setRotation(90);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // three channels per row
        int size;
        // This rounds the row count up. With 7 channels, 7 / 3 = 2 and 7 % 3 = 1, giving 3 rows;
        // with 6 channels, the result is 2 rows.
        size = application.listChannel.get(groupPosition + 1).getListChild().size() / 3;
        if (application.listChannel.get(groupPosition + 1).getListChild().size() % 3 != 0) {
            size += 1;
        }
        return size;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        ViewHolderItem viewHolderItem;

        if (convertView != null) {
            viewHolderItem = (ViewHolderItem) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.homescreen_fragment_tivi_row_item, null);
            viewHolderItem = new ViewHolderItem(convertView);
            convertView.setTag(viewHolderItem);
        }


        // Row childPosition shows channels 3*childPosition to 3*childPosition+2, so row 2 shows 6,
        // 7 and 8.
        int position1 = childPosition * 3;
        int position2 = position1 + 1;
        int position3 = position2 + 1;

        DAOChild daoChild1, daoChild2, daoChild3;
        // The first channel of a row always exists, because getChildrenCount rounds up.
        daoChild1 = application.listChannel.get(groupPosition + 1).getListChild().get(position1);

        // icons are cached in files/icon under the last path segment of the link
        File imageImg1 = new File(context.getFilesDir().getPath() + "/icon/" + daoChild1.getLink().split("/")[daoChild1.getLink().split("/").length - 1]);
        // A missing icon is fetched in the background and shown once the download task finishes,
        // if the icon view still shows that channel (its tag).
        viewHolderItem.iv1.setTag(imageImg1);
        if (imageImg1.exists()) {
            Picasso.with(context).load(imageImg1).into(viewHolderItem.iv1);
        } else {
            // urlfile pairs the link with the same path as imageImg1, which DownloadFile writes
            // to. For a link ending in a/b/c.png, that path is files/icon/c.png.
            String[] urlfile = {daoChild1.getLink(), context.getFilesDir().getPath() + "/icon/" + daoChild1.getLink().split("/")[daoChild1.getLink().split("/").length - 1]};
            new DownloadFile(imageImg1, viewHolderItem.iv1).execute(urlfile);
        }

        // The listener gets the listChannel index (groupPosition + 1), not the list position,
        // because onClick reads listChannel directly.
        viewHolderItem.iv1.setOnClickListener(new impleOnClick(groupPosition + 1, position1));
        // With 7 channels, row 2 has position2 7 and position3 8. Since 7 > 7 and 7 > 8 both fail,
        // iv2 and iv3 are hidden.
        if (application.listChannel.get(groupPosition + 1).getListChild().size() > position2) {
            // VISIBLE is set back because a recycled row may have been a short last row with this
            // view GONE.
            viewHolderItem.iv2.setVisibility(View.VISIBLE);
            daoChild2 = application.listChannel.get(groupPosition + 1).getListChild().get(position2);

            File imageImg2 = new File(context.getFilesDir().getPath() + "/icon/" + daoChild2.getLink().split("/")[daoChild2.getLink().split("/").length - 1]);
            viewHolderItem.iv2.setTag(imageImg2);
            if (imageImg2.exists()) {
                Picasso.with(context).load(imageImg2).into(viewHolderItem.iv2);
            } else {
                String[] urlfile = {daoChild2.getLink(), context.getFilesDir().getPath() + "/icon/" + daoChild2.getLink().split("/")[daoChild2.getLink().split("/").length - 1]};
                new DownloadFile(imageImg2, viewHolderItem.iv2).execute(urlfile);
            }

            viewHolderItem.iv2.setOnClickListener(new impleOnClick(groupPosition + 1, position2));
        } else {
            viewHolderItem.iv2.setVisibility(View.GONE);
        }
        if (application.listChannel.get(groupPosition + 1).getListChild().size() > position3) {
            viewHolderItem.iv3.setVisibility(View.VISIBLE);
            daoChild3 = application.listChannel.get(groupPosition + 1).getListChild().get(position3);

            File imageImg3 = new File(context.getFilesDir().getPath() + "/icon/" + daoChild3.getLink().split("/")[daoChild3.getLink().split("/").length - 1]);
            viewHolderItem.iv3.setTag(imageImg3);
            if (imageImg3.exists()) {
                Picasso.with(context).load(imageImg3).into(viewHolderItem.iv3);
            } else {
                String[] urlfile = {daoChild3.getLink(), context.getFilesDir().getPath() + "/icon/" + daoChild3.getLink().split("/")[daoChild3.getLink().split("/").length - 1]};
                new DownloadFile(imageImg3, viewHolderItem.iv3).execute(urlfile);
            }

            viewHolderItem.iv3.setOnClickListener(new impleOnClick(groupPosition + 1, position3));
        } else {
            viewHolderItem.iv3.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable; taps are handled by the listener on each icon.
        return false;
    }

    /**
     * ButterKnife.bind fills these fields through the
     * AdapterFragmentTivi$ViewHolderItem$$ViewBinder class. The fields are assigned directly, so
     * they must not be private.
     */
    static class ViewHolderItem {
        @Bind(R.id.homescreen_fragment_tivi_row_item_iv1)
        ImageView iv1;
        @Bind(R.id.homescreen_fragment_tivi_row_item_iv2)
        ImageView iv2;
        @Bind(R.id.homescreen_fragment_tivi_row_item_iv3)
        ImageView iv3;

        public ViewHolderItem(View v) {
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Filled the same way, through AdapterFragmentTivi$ViewHolderGroup$$ViewBinder.
     */
    static class ViewHolderGroup {
        @Bind(R.id.homescreen_fragment_tivi_row_group_tvTitle)
        TextView tvTitle;
        @Bind(R.id.homescreen_fragment_tivi_row_group_iv)
        ImageView iv;

        public ViewHolderGroup(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * groupPosition here is already the listChannel index, offset by one by getChildView.
     */
    class impleOnClick implements View.OnClickListener {

        /**
         * These defaults are always overwritten by the constructor.
         */
        int groupPosition = 1, childPosition = 0;

        impleOnClick(int groupPosition, int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void onClick(View v) {
            // The size is checked again at click time, against listChannel as it is then, since
            // the row was built earlier.
            if (application.listChannel.get(groupPosition).getListChild().size() > childPosition) {
                ((HomeScreen) context).playvideo(groupPosition, childPosition);
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.main_play_error_vv_toast), Toast.LENGTH_SHORT).show();
                Log.e("size list child " + groupPosition + " = "
                        +  application.listChannel.get(groupPosition).getListChild().size()
                        + " < " + childPosition + ". khong the start player activity");
            }
        }
    }

    /**
     * Writes params[1] from the URL in params[0], then loads file into iv, so callers must pass
     * the same path in both. Only a whole icon is kept, so a failed one is fetched again later.
     */
    class DownloadFile extends AsyncTask<String, Void, Void> {
        /**
         * file is the icon path this task writes. onPostExecute compares it with iv's tag.
         */
        File file;
        ImageView iv;

        DownloadFile(File file, ImageView iv) {
            this.file = file;
            this.iv = iv;
        }

        @Override
        protected void onPreExecute() {
            // The icon view may be recycled: it shows nothing of its former channel meanwhile.
            Picasso.with(context).cancelRequest(iv);
            iv.setImageDrawable(null);
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                // Request.Builder.url throws IllegalArgumentException for a malformed link; the
                // catch below handles it like any I/O error.
                Request requestIcon = new Request.Builder()
                        .url(params[0])
                        .build();
                Response responseIcon = application.okHttpClient.newCall(requestIcon)
                        .execute();
                // A reply that is not 2xx is closed and turned into an IOException so the catch
                // handles it. No file has been opened at this point.
                if (!responseIcon.isSuccessful()) {
                    responseIcon.close();
                    throw new IOException("HTTP " + responseIcon.code());
                }
                File iconFile = new File(params[1]);
                // Okio.sink creates or truncates the file, so an older copy at that path is
                // overwritten.
                BufferedSink sink = Okio.buffer(Okio.sink(iconFile));
                try {
                    sink.writeAll(responseIcon.body().source());
                } finally {
                    responseIcon.close();
                    sink.close();
                }
            }catch (Exception e){
                Log.e("error download file adapter menu left: " + e.getMessage());
                new File(params[1]).delete();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // This runs on the main thread whether or not the download worked. If the recycled iv
            // now carries another channel's File as its tag, equals fails and the load is skipped,
            // leaving that channel's own icon request in place.
            if (file.equals(iv.getTag()))
                Picasso.with(context).load(file).into(iv);
        }
    }
}
