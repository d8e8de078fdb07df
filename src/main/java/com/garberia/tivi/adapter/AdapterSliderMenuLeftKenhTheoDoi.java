/*
 * Adapts the subscribed YouTube channels to rows of the left slider menu, inflated from the same
 * row layout used inside a featured group. A ViewHolder kept in each row's tag holds the icon,
 * name and arrow views so recycled rows skip lookups. Every bind sets the typeface and the name,
 * loads the thumbnail and hides the arrow.
 */
package com.garberia.tivi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garberia.tivi.DAO.YOUTUBEDAOChannel;
import com.garberia.tivi.MainApplication;
import com.garberia.tivi.tivionline990.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Rows of the subscribed YouTube channels, each with its thumbnail and name. The arrow image is
 * hidden on every row.
 */
public class AdapterSliderMenuLeftKenhTheoDoi extends BaseAdapter {
	Context context;
	ArrayList<YOUTUBEDAOChannel> list = new ArrayList<>();

	public AdapterSliderMenuLeftKenhTheoDoi(Context context, ArrayList<YOUTUBEDAOChannel> list) {
		this.context = context;
		// The caller's list is kept, not copied, so changes to it show here after
		// notifyDataSetChanged.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Nothing is returned per item; callers index their own list by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled rows reuse the holder stored in their tag; new rows are inflated and tagged
		// once.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.slider_menu_left_videonoibat_in_youtubechannel_row, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		holder.tv.setTypeface(((MainApplication) context.getApplicationContext()).daoTypeface.Regular);
		holder.tv.setText(list.get(position).getName());
		// An empty thumbnail skips loading; a non-empty one shows the app icon until the image
		// arrives.
		if (!list.get(position).getThumbnail().equals("")) {
			Picasso.with(context).load(list.get(position).getThumbnail())
					.placeholder(R.drawable.icon).into(holder.iv);
		}
		// Done on every bind, so neither a fresh nor a recycled row ever shows the arrow.
		holder.ivMuiTen.setVisibility(View.GONE);
		return convertView;
	}

	static class ViewHolder {
		ImageView iv;
		TextView tv;
		ImageView ivMuiTen;

		public ViewHolder(View v) {
			iv = (ImageView) v.findViewById(R.id.slider_menu_left_videonoibat_in_row_youtubechannel_iv);
			tv = (TextView) v.findViewById(R.id.slider_menu_left_videonoibat_in_row_youtubechannel_tv);
			ivMuiTen = (ImageView) v.findViewById(R.id.slider_menu_left_videonoibat_in_row_youtubechannel_muiten);
		}
	}
}
