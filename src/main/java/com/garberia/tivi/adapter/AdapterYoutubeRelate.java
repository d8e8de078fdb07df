/*
 * Supplies list rows for a set of YOUTUBEDAOVideo items. getView either reuses the ViewHolder
 * stored in a recycled row's tag or inflates a new row and tags it. It then fills in the title,
 * view count, time and thumbnail. A tap on a row's menu area passes the row position to the
 * callback set through setOnClickMenuItemRelateYoutube, which must be set before any tap, because
 * the handler calls it without a check.
 */
package com.garberia.tivi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garberia.tivi.DAO.YOUTUBEDAOVideo;
import com.garberia.tivi.MainApplication;
import com.garberia.tivi.tivionline990.R;
import com.garberia.tivi.utils.Log;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterYoutubeRelate extends BaseAdapter {
    Context context;
    ArrayList<YOUTUBEDAOVideo> list = new ArrayList<>();
    private OnClickMenuItemRelateYoutube mOnClick;

    public AdapterYoutubeRelate(Context context, ArrayList<YOUTUBEDAOVideo> arrayList) {
        this.context = context;
        // A null or empty argument keeps the adapter's own empty list, so getCount returns 0
        // instead of failing on a null list.
        if (arrayList != null && arrayList.size() > 0) {
            list = arrayList;
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View v, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled row already carries its holder as a tag, so the views are only looked up
        // once, when the row is first inflated.
        if (v != null) {
            holder = (ViewHolder) v.getTag();
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.homescreen_fragment_youtube_player_relate_row, null);
            holder = new ViewHolder(v);
            v.setTag(holder);
        }

        // The typefaces come from the application object and are set again on every bind, recycled
        // rows included.
        holder.tvTitle.setTypeface(((MainApplication) context.getApplicationContext()).daoTypeface.Regular);
        holder.tvCount.setTypeface(((MainApplication) context.getApplicationContext()).daoTypeface.Regular);
        holder.tvTime.setTypeface(((MainApplication) context.getApplicationContext()).daoTypeface.Regular);

        holder.tvTitle.setText(list.get(i).getName());
        holder.tvCount.setText(list.get(i).getView_count());

        // A thumbnail equal to the empty string skips the Picasso load, which otherwise fetches
        // the image asynchronously into iv.
        if (!list.get(i).getThumbnail().equals("")) {
            Picasso.with(context).load(list.get(i).getThumbnail()).into(holder.iv);
        }

        holder.tvTime.setText(list.get(i).getTime());
        // A new listener replaces the row's old one on each bind, so the captured i is always the
        // position the row currently shows; for example, a row reused for position 7 reports 7,
        // not its earlier position.
        holder.rlMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("click menu video " + i);
                mOnClick.OnClick(i);
            }
        });
        return v;
    }

    /**
     * The fields are filled by the ViewBinder when the constructor calls ButterKnife.bind on the
     * inflated row.
     */
    static class ViewHolder {
        @Bind(R.id.homescreen_fragment_youtube_player_relate_row_iv) ImageView iv;
        @Bind(R.id.homescreen_fragment_youtube_player_relate_row_tvTitle) TextView tvTitle;
        @Bind(R.id.homescreen_fragment_youtube_player_relate_row_tvCount) TextView tvCount;
        @Bind(R.id.homescreen_fragment_youtube_player_relate_row_tvTime) TextView tvTime;
        @Bind(R.id.homescreen_fragment_youtube_player_relate_row_rlMenu) RelativeLayout rlMenu;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void setOnClickMenuItemRelateYoutube(OnClickMenuItemRelateYoutube onClick) {
        mOnClick = onClick;
    }

    public interface OnClickMenuItemRelateYoutube {
        public void OnClick(int position);
    }
}
