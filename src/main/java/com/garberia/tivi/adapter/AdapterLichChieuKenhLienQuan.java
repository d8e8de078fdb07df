/*
 * Adapts a channel list to grid cells that show each channel's name and icon, reusing cells
 * through a ViewHolder kept in the view's tag. The icon is looked up by file name under the app's
 * files/icon folder before falling back to loading the link.
 */
package com.garberia.tivi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garberia.tivi.DAO.DAOChild;
import com.garberia.tivi.MainApplication;
import com.garberia.tivi.tivionline990.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of the playing channel's group, in list order, so a tap's position is the channel's index
 * in the group. The icon comes from files/icon when cached, else from the link.
 */
public class AdapterLichChieuKenhLienQuan extends BaseAdapter {
	Context context;
	/**
	 * Used as given when not null, so later changes to the caller's list show after
	 * notifyDataSetChanged; a null list leaves it empty.
	 */
	ArrayList<DAOChild> list = new ArrayList<DAOChild>();

	public AdapterLichChieuKenhLienQuan(Context context, ArrayList<DAOChild> list) {
		this.context = context;
		if (list != null)
			this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Callers work from positions into their own list, since no item or id is offered here.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled cell already carries its holder in its tag; a new one is inflated and tagged
		// once.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.homescreen_lichchieu_kenhlienquan_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		// Set on every bind, so a recycled cell also gets the app's regular typeface.
		holder.tv.setTypeface(((MainApplication) context.getApplicationContext()).daoTypeface.Regular);
		holder.tv.setText(list.get(position).getName());

		String url_image = list.get(position).getLink();
		// The cache file is named after the link's last path segment: a link ending in
		// "logos/vtv1.png" is looked up as files/icon/vtv1.png.
		File imageFile = new File(context.getFilesDir().getPath() + "/icon/" + url_image.split("/")[url_image.split("/").length - 1]);
		if (imageFile.exists()) {
			Picasso.with(context).load(imageFile).into(holder.iv);
		} else if (!url_image.equals("")) {
			// Loading from the link shows the app icon until the image arrives.
			Picasso.with(context).load(url_image).placeholder(R.drawable.icon).into(holder.iv);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView iv;
		TextView tv;

		public ViewHolder(View v) {
			iv = (ImageView) v.findViewById(R.id.homescreen_lichchieu_kenhlienquan_item_iv);
			tv = (TextView) v.findViewById(R.id.homescreen_lichchieu_kenhlienquan_item_tv);
		}
	}
}
