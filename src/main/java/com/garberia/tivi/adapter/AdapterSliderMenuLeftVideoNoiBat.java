/*
 * Adapts the featured menu's groups to rows of the left slider menu, each showing a name and an
 * icon. A ViewHolder stored in each row's tag keeps the two views, so recycled rows skip the
 * lookups. getItem and getItemId carry nothing, so the click handler must read the list by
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

import com.garberia.tivi.DAO.YOUTUBEDAOMenu;
import com.garberia.tivi.MainApplication;
import com.garberia.tivi.tivionline990.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One row per group of the featured menu, showing its name and icon. The position indexes the
 * list given, as SliderMenuLeft expects.
 */
public class AdapterSliderMenuLeftVideoNoiBat extends BaseAdapter {
	Context context;
	ArrayList<YOUTUBEDAOMenu> list = new ArrayList<>();

	public AdapterSliderMenuLeftVideoNoiBat(Context context, ArrayList<YOUTUBEDAOMenu> list) {
		this.context = context;
		// The caller's list is kept, not copied, so changes to it show after notifyDataSetChanged.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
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
		// A recycled row brings its holder in its tag; a new one is inflated and tagged once.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.slider_menu_left_videonoibat_row, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		// Set on each bind, so every row, new or recycled, uses the app's regular typeface.
		holder.tv.setTypeface(((MainApplication) context.getApplicationContext()).daoTypeface.Regular);
		holder.tv.setText(list.get(position).getName());
		// An empty icon skips loading; otherwise the app icon shows until the picture arrives.
		if (!list.get(position).getIcon().equals("")) {
			Picasso.with(context).load(list.get(position).getIcon())
					.placeholder(R.drawable.icon).into(holder.iv);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView tv;
		ImageView iv;

		public ViewHolder(View view) {
			tv = (TextView) view.findViewById(R.id.slider_menu_left_videonoibat_row_tv);
			iv = (ImageView) view.findViewById(R.id.slider_menu_left_videonoibat_row_iv);
		}
	}
}
