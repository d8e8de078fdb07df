/*
 * Lists the channels of the first group in MainApplication.listChannel as favourite rows, followed
 * by one extra row that shows only an add-favourite image. A channel row shows its name and icon,
 * and prefers an icon file already stored under the app's files directory over loading the link
 * with Picasso. Tapping a row's favourite image shows a toast naming the channel and passes its
 * channel id to the listener given to setOnActionFromAdapterCustomSliderMenuRightFavorite, so that
 * listener must be set before any tap.
 */
package com.garberia.tivi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garberia.tivi.MainApplication;
import com.garberia.tivi.tivionline990.R;
import com.squareup.picasso.Picasso;

import java.io.File;

public class AdapterSliderMenuRight extends BaseAdapter {
	Context context;
	MainApplication application;

	public AdapterSliderMenuRight(Context context) {
		this.context = context;
		application = (MainApplication) context.getApplicationContext();
	}

	@Override
	public int getCount() {
		// The count is the number of children in group 0 plus one for the trailing add row, so 4
		// favourites give 5 rows. Any exception, such as an empty channel list, leaves the count
		// at 0 and no rows are drawn.
		int kq = 0;
		try {
			kq = application.listChannel.get(0).getListChild().size() + 1;
		} catch (Exception e) {

		}
		return kq;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			LayoutInflater mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(
					R.layout.slider_menu_right_favorite_row, null);

			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}

		// A position equal to the child count marks the extra last row. With 4 children, positions
		// 0 to 3 are channels and position 4 is the add button.
		if (position == application.listChannel.get(0).getListChild().size()) {
			holder.tvChannelName.setVisibility(View.GONE);
			holder.ivFavorite.setVisibility(View.GONE);
			holder.ivChannel.setVisibility(View.GONE);
			holder.ivAddFavorite.setVisibility(View.VISIBLE);

		} else {
			holder.tvChannelName.setVisibility(View.VISIBLE);
			holder.ivFavorite.setVisibility(View.VISIBLE);
			// A new listener is attached on every bind and captures this call's position, so a
			// recycled row always acts on the channel it now shows.
			holder.ivFavorite.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The string resource contains an "xxxxxx" token, which is replaced here by
					// the channel's name.
					Toast.makeText(
							context,
							context.getResources()
									.getString(
											R.string.main_favoritetitle_remove_onlist_done)
									.replace(
											"xxxxxx",
											application.listChannel.get(0)
													.getListChild().get(position)
													.getName()),
							Toast.LENGTH_LONG).show();
					mOnActionFromAdapterCustomSliderMenuRightFavorite
							.onClickRemove(application.listChannel.get(0)
									.getListChild().get(position)
									.getId_channel());
				}
			});
			holder.ivChannel.setVisibility(View.VISIBLE);
			holder.ivAddFavorite.setVisibility(View.GONE);

			holder.tvChannelName.setTypeface(application.daoTypeface.Regular);
			holder.tvChannelName.setText(application.listChannel.get(0)
					.getListChild().get(position).getName());

			// The file name is the last "/"-separated segment of the link. For example, a link
			// ending in /logo.png maps to the file icon/logo.png inside the app's files directory.
			File fileIcon = new File(context.getFilesDir().getPath()
					+ "/icon/"
					+ application
							.listChannel
							.get(0)
							.getListChild()
							.get(position)
							.getLink()
							.split("/")[application.listChannel.get(0)
							.getListChild().get(position).getLink().split("/").length - 1]);
			if (fileIcon.exists())
				Picasso.with(context).load(fileIcon).into(holder.ivChannel);
			else if (!application.listChannel.get(0).getListChild()
					.get(position).getLink().equals(""))
				Picasso.with(context)
						.load(application.listChannel.get(0).getListChild()
								.get(position).getLink())
						.into(holder.ivChannel);
		}
		return convertView;
	}

	private onActionFromAdapterCustomSliderMenuRightFavorite mOnActionFromAdapterCustomSliderMenuRightFavorite;

	public interface onActionFromAdapterCustomSliderMenuRightFavorite {
		void onClickRemove(int id_channel);
	}

	public void setOnActionFromAdapterCustomSliderMenuRightFavorite(
			onActionFromAdapterCustomSliderMenuRightFavorite listener) {
		mOnActionFromAdapterCustomSliderMenuRightFavorite = listener;
	}

	static class ViewHolder {
		@Bind(R.id.slider_menu_right_favorite_row_iv)
		ImageView ivChannel;
		@Bind(R.id.slider_menu_right_favorite_row_tvChannelName)
		TextView tvChannelName;
		@Bind(R.id.slider_menu_right_favorite_row_ivFavorite)
		ImageView ivFavorite;
		@Bind(R.id.slider_menu_right_favorite_row_ivAdd)
		ImageView ivAddFavorite;

		public ViewHolder(View v) {
			ButterKnife.bind(this, v);
		}
	}
}
