/*
 * Shows a caller-supplied list of YouTube menu children as rows inflated from one layout, each
 * with the child's name in the application's regular typeface and its icon loaded by Picasso.
 * Inflated rows carry their ViewHolder in the view tag, so a recycled row skips inflation and
 * ButterKnife binding and only has its contents refreshed.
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

import com.garberia.tivi.DAO.YOUTUBEDAOMenuChild;
import com.garberia.tivi.MainApplication;
import com.garberia.tivi.tivionline990.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterSliderMenuLeftVideoNoiBatIn extends BaseAdapter {
	Context context;
	/**
	 * The constructor replaces this empty list with the caller's list by reference, so the adapter
	 * reads the caller's list itself, not a copy.
	 */
	ArrayList<YOUTUBEDAOMenuChild> list = new ArrayList<>();

	public AdapterSliderMenuLeftVideoNoiBatIn(Context context,
			ArrayList<YOUTUBEDAOMenuChild> list) {
		this.context = context;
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
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			LayoutInflater mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(
					R.layout.slider_menu_left_videonoibat_in_youtubechannel_row,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		// The typeface comes from MainApplication on every bind, so the context's application must
		// be a MainApplication or this cast throws.
		holder.tv.setTypeface(((MainApplication) context
				.getApplicationContext()).daoTypeface.Regular);
		holder.tv.setText(list.get(position).getName());

		// Picasso is called only for a non-empty icon URL and shows the placeholder drawable until
		// that image arrives.
		if (!list.get(position).getIcon().equals("")) {
			Picasso.with(context).load(list.get(position).getIcon())
					.placeholder(R.drawable.icon).into(holder.iv);
		}
		// The arrow image is hidden on every row this adapter draws.
		holder.ivMuiTen.setVisibility(View.GONE);
		return convertView;
	}

	static class ViewHolder {
		@Bind(R.id.slider_menu_left_videonoibat_in_row_youtubechannel_iv)
		ImageView iv;
		@Bind(R.id.slider_menu_left_videonoibat_in_row_youtubechannel_tv)
		TextView tv;
		@Bind(R.id.slider_menu_left_videonoibat_in_row_youtubechannel_muiten)
		ImageView ivMuiTen;

		public ViewHolder(View v) {
			ButterKnife.bind(this, v);
		}
	}
}
