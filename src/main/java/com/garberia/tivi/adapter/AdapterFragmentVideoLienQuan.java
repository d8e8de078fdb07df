/*
 * Adapts a list of DAOVideo entries to rows, one row per entry, each showing an image, elapsed
 * time, title and view count. getView reuses a recycled row through the ViewHolder stored in its
 * tag, or inflates and binds a new one. It then fills that row from the entry at the same
 * position.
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

import com.garberia.tivi.DAO.DAOVideo;
import com.garberia.tivi.tivionline990.R;
import com.garberia.update.UtilsUpdate;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;

public class AdapterFragmentVideoLienQuan extends BaseAdapter{
	ArrayList<DAOVideo> list=new ArrayList<DAOVideo>();
	Context context;
	public AdapterFragmentVideoLienQuan(Context context,ArrayList<DAOVideo> list) {
		this.context=context;
		// A null list keeps the empty list created with the field, so getCount returns zero rather
		// than failing.
		if(list!=null)
			this.list=list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Every position yields null here, and getItemId yields 0, so callers cannot look entries
		// up through the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView!=null)
			holder=(ViewHolder) convertView.getTag();
		else{
			// The row is inflated with no parent, so the layout parameters of the row's root are
			// not applied against the list.
			convertView= LayoutInflater.from(context).inflate(R.layout.homescreen_fragment_video_lienquan_item, null);
			holder=new ViewHolder(convertView);
			convertView.setTag(holder);
		}

		// An empty image URL skips the load and clears the picture a recycled row had.
		if (!list.get(position).getVod_image().equals("")){
			Picasso.with(context).load(list.get(position).getVod_image()).into(holder.iv);
		} else {
			Picasso.with(context).cancelRequest(holder.iv);
			holder.iv.setImageDrawable(null);
		}
		// vod_update must parse as epoch milliseconds. A value that does not, such as an empty
		// one, leaves tvTime empty.
		try {
			long time =
					(
							Calendar.getInstance().getTimeInMillis()
									-
									Long.parseLong(list.get(position).getVod_update())
					)/1000;
			// Example: an update 3600000 ms before now gives 3600 seconds, which
			// convertTimeStoString turns into text that is then followed by " trước ".
			holder.tvTime.setText(" "+UtilsUpdate.convertTimeStoString((int) time)+" trước ");
		} catch (Exception e) {
			holder.tvTime.setText("");
		}
		holder.tvTitle.setText(list.get(position).getVod_title());
		// The view count is followed by a space and the localized view label from resources.
		holder.tvCount.setText(list.get(position).getVod_view()+" "+ context.getResources().getString(R.string.home_screen_fragment_youtube_view));
		return convertView;
	}

	static class ViewHolder{
		@Bind(R.id.homescreen_fragment_video_lienquan_item_iv)
		ImageView iv;
		@Bind(R.id.homescreen_fragment_video_lienquan_item_tvTime)
		TextView tvTime;
		@Bind(R.id.homescreen_fragment_video_lienquan_item_tvTitle)
		TextView tvTitle;
		@Bind(R.id.homescreen_fragment_video_lienquan_item_tvCount)
		TextView tvCount;
		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
