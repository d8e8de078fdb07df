/*
 * Lists search results, one row per DAOChild, each showing an icon, a name and a description in
 * the app's regular typeface. getView recycles rows through a ViewHolder stored in the view's tag.
 * It loads each icon with Picasso, from a copy under the app's files directory when that file
 * exists, or else from the entry's link.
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

import com.garberia.tivi.DAO.DAOChild;
import com.garberia.tivi.MainApplication;
import com.garberia.tivi.tivionline990.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class AdapterSearch extends BaseAdapter {
    Context context;
    ArrayList<DAOChild> listChild = new ArrayList<DAOChild>();
    /**
     * A null list keeps the empty list in place, so getCount returns 0.
     */
    public AdapterSearch(Context context, ArrayList<DAOChild> listChild){
        this.context = context;
        if(listChild!=null)
            this.listChild = listChild;

    }

    @Override
    public int getCount() {
        return listChild.size();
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
        if(convertView!=null){
            holder = (ViewHolder) convertView.getTag();
        }else{
            convertView = LayoutInflater.from(context).inflate(R.layout.searchscreen_row,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }


        // prefer the locally cached icon, fall back to loading the link
        String link_image = listChild.get(position).getLink();
        // The cached file is named after the last slash-separated part of the link, so a link
        // ending in a/b/c.png maps to icon/c.png under getFilesDir.
        File iconFile = new File(context.getFilesDir().getPath() + "/icon/" +
                link_image.split("/")[link_image.split("/").length - 1]);

        // R.drawable.icon shows while a remote image loads; an entry with an empty link and no
        // cached file starts no load at all.
        if (iconFile.exists()) {
            Picasso.with(context).load(iconFile).into(holder.iv);
        } else if(!listChild.get(position).getLink().equals(""))
            Picasso.with(context).load(listChild.get(position).getLink()).placeholder(R.drawable.icon).into(holder.iv);

        holder.tvTitle.setTypeface(((MainApplication) context.getApplicationContext()).daoTypeface.Regular);
        holder.tvTitle.setText(listChild.get(position).getName());
        holder.tvDes.setTypeface(((MainApplication) context.getApplicationContext()).daoTypeface.Regular);
        // A description made only of two double-quote characters is shown as empty text.
        if(!listChild.get(position).getDescription().equals("\"\""))
            holder.tvDes.setText(listChild.get(position).getDescription());
        else
            holder.tvDes.setText("");
        return convertView;
    }

    /**
     * Bound once for each inflated row, then reached again through the row's tag each time the
     * list recycles that row.
     */
    static class ViewHolder {
        @Bind(R.id.activity_search_row_iv)
        ImageView iv;
        @Bind(R.id.activity_search_row_tvTitle)
        TextView tvTitle;
        @Bind(R.id.activity_search_row_tvDes)
        TextView tvDes;


        public ViewHolder(View itemView) {
            ButterKnife.bind(this,itemView);
        }

    }
}
