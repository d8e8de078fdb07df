/*
 * Lists the channels of one group from the application's shared listChannel, chosen by the
 * groupPosition given at construction, with each row showing the channel name and icon. The icon
 * comes from the cached file under icon/ in the files directory when present; otherwise Picasso
 * loads it from the channel link, showing the app icon as a placeholder. This adapter writes
 * nothing to that folder.
 */
package com.garberia.tivi.adapter;

import android.content.Context;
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
import com.squareup.picasso.Picasso;

import java.io.File;

public class AdapterSliderMenuLeftLiveTiviIn extends BaseAdapter {
    Context context;
    MainApplication application;
    /**
     * An index straight into listChannel, with no offset. It must stay valid for as long as the
     * adapter is used, since every count and row reads it again.
     */
    int groupPosition;

    public AdapterSliderMenuLeftLiveTiviIn(Context context, int groupPosition) {
        this.context = context;
        application = (MainApplication) context.getApplicationContext();
        this.groupPosition = groupPosition;
    }

    @Override
    public int getCount() {
        return application.listChannel.get(groupPosition).getListChild().size();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.slider_menu_left_videonoibat_in_row, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        holder.tv.setTypeface(application.daoTypeface.Regular);

        holder.tv.setText(application.listChannel.get(groupPosition).getListChild().get(position).getName());
        String url_image = application.listChannel.get(groupPosition).getListChild().get(position).getLink();

        // The cache name is the link's last path segment, so a link ending in /x/ch1.png maps to
        // icon/ch1.png.
        File imageFile = new File(context.getFilesDir().getPath() + "/icon/" + url_image.split("/")[url_image.split("/").length - 1]);
        if (imageFile.exists()) {
            Picasso.with(context).load(imageFile).into(holder.iv);
        } else if (!url_image.equals("")) {
            Picasso.with(context).load(url_image).placeholder(R.drawable.icon).into(holder.iv);
        }

        // The extra arrow image is hidden on every row of this list.
        holder.ivMuiTen.setVisibility(View.GONE);

        return convertView;
    }


    static class ViewHolder {
        @Bind(R.id.slider_menu_left_videonoibat_in_row_tv)
        TextView tv;
        @Bind(R.id.slider_menu_left_videonoibat_in_row_iv)
        ImageView iv;
        @Bind(R.id.slider_menu_left_videonoibat_in_row_muiten)
        ImageView ivMuiTen;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
