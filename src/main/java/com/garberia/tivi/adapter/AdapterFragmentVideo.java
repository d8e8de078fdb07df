package com.garberia.tivi.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.garberia.tivi.DAO.DAOThumbnail;
import com.garberia.tivi.DAO.DAOVideo;
import com.garberia.tivi.MainApplication;
import com.garberia.tivi.tivionline990.R;
import com.garberia.tivi.utils.Log;
import com.garberia.update.UtilsUpdate;
import com.garberia.update.dao.AdsCustomDAO;
import com.garberia.update.dao.ControlAdsDAO;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

/**
 * Video list that mixes ad slots in with the videos. The rows at start, start+offset+1,
 * start+2(offset+1) and so on show an ad. Every other row maps back to a video index. Start and
 * offset come from the ads config and are read again on every call.
 */
public class AdapterFragmentVideo extends BaseAdapter{
	ArrayList<DAOVideo> list=new ArrayList<DAOVideo>();
	Context context;
	MainApplication application;
	/**
	 * Per-row ad cache, keyed by the row position as a string. Status -1 means no ad is shown, 0
	 * holds a custom ad and 1 holds a network NativeAd. The first bind of a row adds the entry, so
	 * later binds of that row reuse it instead of loading again.
	 */
	HashMap<String, DAOThumbnail> mapdaoThumbnail=new HashMap<>();
	ControlAdsDAO controlAdsDAO;

	public AdapterFragmentVideo(Context context,ArrayList<DAOVideo> list) {
		this.context=context;
		if(list!=null)
			this.list=list;
		application=(MainApplication) context.getApplicationContext();
		controlAdsDAO=application.getControlAdsDAO();
	}

	@Override
	public void notifyDataSetChanged() {
		// Fetch the config again before redrawing, because getCount and getView read start and
		// offset from it and the application may hold a newer one.
		controlAdsDAO=application.getControlAdsDAO();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		// Row count is the videos plus the ad slots. One slot is counted once the list reaches the
		// start position, then one more per offset. Example: 10 videos, start 3, offset 4 gives 11
		// base rows, plus (11 - 4) / 4 = 1, so 12 rows. A list that ends before the first slot adds
		// no slot, never a negative number. Offset must be nonzero or the division throws.
		int so_phan_tu = 0;
		//dem slot co thumbnail hien trong list
		if (controlAdsDAO.getAdsConfigDAO().getStart_video_show_thumbai() == 0) { // Slot start bang 0
			so_phan_tu += (list.size() + 1);
		} else {
			int temp = list.size() / controlAdsDAO.getAdsConfigDAO().getStart_video_show_thumbai(); // tinh so luong slot thumbnail
			if (temp >= 1) {
				so_phan_tu += (list.size() + 1);
			} else {
				so_phan_tu += list.size();
			}

		}

		// list sau khi bo tri thumbnail
		int cas = Math.max(0, (so_phan_tu - (controlAdsDAO.getAdsConfigDAO().getStart_video_show_thumbai() + 1)) / controlAdsDAO.getAdsConfigDAO().getOffset_video_to_show_thumbai());
		return so_phan_tu + cas;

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
		ViewHolder holder=null;
		if(convertView!=null)
			holder=(ViewHolder) convertView.getTag();
		else{
			convertView= LayoutInflater.from(context).inflate(R.layout.homescreen_fragment_video_item, null);
			holder=new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		// a network ad that answers late is drawn only while the holder still shows its row
		holder.position=position;



		// Ad slot test: rows from start on, one every offset+1 rows (Java's % keeps the sign, so a
		// row before start must not be tested).
		if(position>=controlAdsDAO.getAdsConfigDAO().getStart_video_show_thumbai() && (position-controlAdsDAO.getAdsConfigDAO().getStart_video_show_thumbai())%
				(controlAdsDAO.getAdsConfigDAO().getOffset_video_to_show_thumbai()+1)==0){
			holder.rl.setVisibility(View.GONE);
			// With status_youtube 0 the slot stays in the list but shows nothing.
			if (application.status_youtube==0) {
				holder.llAdview.setVisibility(View.GONE);
			}else {
				holder.llAdview.setVisibility(View.VISIBLE);
			}
			if (mapdaoThumbnail.get(position + "") == null) {
				// The placeholder goes in first, so a rebind before any load finishes takes the
				// cached branch and does not send a second request.
				mapdaoThumbnail.put(position + "", new DAOThumbnail());
				// A recycled row may still show another slot's ad until one is drawn here.
				holder.llAdview.removeAllViews();
				Log.d("gen thumbnail HDV new");
				//load ads of HDV
				ArrayList<AdsCustomDAO> listAdsCustom = controlAdsDAO.getListadsCustomDAO();
				if (listAdsCustom.size() != 0) {
					try {
						LinearLayout viewNativeAd = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.facebook_native_hdv, holder.llAdview, false);
						ImageView ivAdsThumbnail = (ImageView) viewNativeAd.findViewById(R.id.homescreen_fragment_youtube_home_row_llAdview_iv);
						Button btAdsThumbnail = (Button) viewNativeAd.findViewById(R.id.homescreen_fragment_youtube_home_row_llAdview_btInstall);
						TextView tvAdsThumbnail = (TextView) viewNativeAd.findViewById(R.id.homescreen_fragment_youtube_home_row_llAdview_tvTitle);

						// A custom ad is picked at random once per slot, then cached with status
						// 0.
						AdsCustomDAO adsCustomDAO = listAdsCustom.get(new Random().nextInt(listAdsCustom.size()));
						Picasso.with(context).load(adsCustomDAO.getThumbnail()).into(ivAdsThumbnail);
						tvAdsThumbnail.setTypeface(application.daoTypeface.Regular);
						tvAdsThumbnail.setText(adsCustomDAO.getTitle());
						btAdsThumbnail.setVisibility(View.VISIBLE);

						btAdsThumbnail.setOnClickListener(new impleOnClick(adsCustomDAO.getUrl_store()));
						ivAdsThumbnail.setOnClickListener(new impleOnClick(adsCustomDAO.getUrl_store()));
						tvAdsThumbnail.setOnClickListener(new impleOnClick(adsCustomDAO.getUrl_store()));

						holder.llAdview.removeAllViews();
						holder.llAdview.addView(viewNativeAd);
						mapdaoThumbnail.put(position + "", new DAOThumbnail(adsCustomDAO));
					}catch (Exception e){
						Log.e("error gen thumbnail HDV new "+e.getMessage());
					}
				} else {
					Log.d("size thumnbnail ads HDV = 0");
				}


				//random hien thi ads hay thumbnail
				int random=new Random().nextInt(100);
				// Request a network ad when the roll is at or above the custom-ad percentage, or
				// when no custom ad could be shown. A later success replaces a custom ad already
				// shown in this slot.
				if(random>=controlAdsDAO.getAdsConfigDAO().getRandom_show_thumbai_hdv()||
						mapdaoThumbnail.get(position + "").getStatus()==-1){

					Log.d("gen thumbnail ads network new");
					// load ads of network
					NativeAd nativeAd = new NativeAd(context, controlAdsDAO.getAdsConfigDAO().getFacebook_thumbnail());
					nativeAd.setAdListener(new impleAdLi(position, holder,nativeAd));
					nativeAd.loadAd();
				}
			} else {
				DAOThumbnail daoThumbnail=mapdaoThumbnail.get(position + "");

				// -1 means no ad is ready for this slot, either because the network ad has not
				// arrived or because both sources failed. The slot is hidden.
				if(daoThumbnail.getStatus()==-1){
					Log.d("thumbnail hdv va ads network deu fail.");
					holder.llAdview.setVisibility(View.GONE);
				}else if (daoThumbnail.getStatus()==0) {
					Log.d("gen HDV thumbnail co san.");
					//load ads co san of HDV
					try {

						LinearLayout viewNativeAd=(LinearLayout)LayoutInflater.from(context).inflate(R.layout.facebook_native_hdv,holder.llAdview,false);
						ImageView ivAdsThumbnail=(ImageView) viewNativeAd.findViewById(R.id.homescreen_fragment_youtube_home_row_llAdview_iv);
						Button btAdsThumbnail=(Button)viewNativeAd.findViewById(R.id.homescreen_fragment_youtube_home_row_llAdview_btInstall);
						TextView tvAdsThumbnail=(TextView)viewNativeAd.findViewById(R.id.homescreen_fragment_youtube_home_row_llAdview_tvTitle);


						AdsCustomDAO adsCustomDAO=daoThumbnail.getAdsCustomDAO();
						Picasso.with(context).load(adsCustomDAO.getThumbnail()).into(ivAdsThumbnail);
						tvAdsThumbnail.setTypeface(application.daoTypeface.Regular);
						tvAdsThumbnail.setText(adsCustomDAO.getTitle());
						btAdsThumbnail.setVisibility(View.VISIBLE);

						btAdsThumbnail.setOnClickListener(new impleOnClick(adsCustomDAO.getUrl_store()));
						ivAdsThumbnail.setOnClickListener(new impleOnClick(adsCustomDAO.getUrl_store()));
						tvAdsThumbnail.setOnClickListener(new impleOnClick(adsCustomDAO.getUrl_store()));

						holder.llAdview.removeAllViews();
						holder.llAdview.addView(viewNativeAd);
					}catch (Exception ex){
						Log.e("gen HDV thumbnail co san. "+ex.getMessage());
					}

				}else if (daoThumbnail.getStatus()==1) {
					Log.d("gen ads network thumbnail co san.");
					//load ads co san of network
					try {
						NativeAd nativeAd =daoThumbnail.getNativeAd();
						LinearLayout viewNativeAd=(LinearLayout)LayoutInflater.from(context).inflate(R.layout.facebook_native,holder.llAdview,false);

						ImageView nativeAdIcon=(ImageView) viewNativeAd.findViewById(R.id.native_ad_icon);
						TextView nativeAdTitle=(TextView)viewNativeAd.findViewById(R.id.native_ad_title);
						TextView nativeAdBody=(TextView)viewNativeAd.findViewById(R.id.native_ad_body);
						MediaView nativeAdMedia=(MediaView)viewNativeAd.findViewById(R.id.native_ad_media);
						LinearLayout llAdChoice=(LinearLayout)viewNativeAd.findViewById(R.id.native_ad_llAdChoice);

						nativeAdTitle.setText(nativeAd.getAdTitle());
						nativeAdBody.setText(nativeAd.getAdBody());

						NativeAd.Image adIcon = nativeAd.getAdIcon();
						NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);


						nativeAd.getAdCoverImage();
						nativeAdMedia.setNativeAd(nativeAd);

						AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
						// Inserts at child index 2, so native_ad_llAdChoice must already hold at
						// least two children.
						llAdChoice.addView(adChoicesView,2);

						nativeAd.registerViewForInteraction(viewNativeAd);
						holder.llAdview.removeAllViews();
						holder.llAdview.addView(viewNativeAd);
					}catch (Exception e){
						Log.e("gen ads network thumbnail co san. "+e.getMessage());
					}
				}
			}
		}else {
			holder.rl.setVisibility(View.VISIBLE);


			holder.llAdview.setVisibility(View.GONE);
			int temp_position=position;

			// map the row position to the video index, skipping the ad slots before it
			if (position>= controlAdsDAO.getAdsConfigDAO().getStart_video_show_thumbai()){
				// Subtract the ad slots at or before this row. Example with start 3, offset 4: row
				// 4 maps to 3, row 7 to 6, row 9 to 9-1-1 = 7. Rows 3 and 8 are ads.
				temp_position=
						position
								-1- (
								position-(controlAdsDAO.getAdsConfigDAO().getStart_video_show_thumbai()+1)
						)/(
								controlAdsDAO.getAdsConfigDAO().getOffset_video_to_show_thumbai()+1
						);
			}

			// An empty image URL skips the load and clears the picture a recycled row had.
			if (!list.get(temp_position).getVod_image().equals("")){
				Picasso.with(context).load(list.get(temp_position).getVod_image()).into(holder.iv);
			} else {
				Picasso.with(context).cancelRequest(holder.iv);
				holder.iv.setImageDrawable(null);
			}
			try {
				// vod_update is read as epoch milliseconds and the elapsed time is turned into
				// seconds, e.g. 90000 ms ago gives 90. A value that fails to parse leaves tvTime
				// empty.
				long time =
					(
						Calendar.getInstance().getTimeInMillis()
						-
						Long.parseLong(list.get(temp_position).getVod_update())
					)/1000;
				holder.tvTime.setText(" "+UtilsUpdate.convertTimeStoString((int)time)+" trước ");

			} catch (Exception e) {
				holder.tvTime.setText("");
			}
			holder.tvTitle.setText(list.get(temp_position).getVod_title());
			holder.tvView.setText(list.get(temp_position).getVod_view()+" "+ context.getResources().getString(R.string.home_screen_fragment_youtube_view));
		}


		return convertView;
	}


	static class ViewHolder{
		@Bind(R.id.homescreen_fragment_video_item_iv)
		ImageView iv;
		@Bind(R.id.homescreen_fragment_video_item_tvTime)
		TextView tvTime;
		@Bind(R.id.homescreen_fragment_video_item_tvTitle)
		TextView tvTitle;
		@Bind(R.id.homescreen_fragment_video_item_tvCount)
		TextView tvView;
		@Bind(R.id.homescreen_fragment_video_item_llAdview)
		LinearLayout llAdview;
		@Bind(R.id.homescreen_fragment_video_item_rl)
		RelativeLayout rl;
		int position; // the row it shows now
		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
	/**
	 * Callback for one network ad request. It writes into the holder captured when the request
	 * started, while that holder still shows the row, and stores the loaded ad under that row's key
	 * with status 1.
	 */
	class impleAdLi implements AdListener {

		int position;
		ViewHolder holder;
		NativeAd nativeAd;

		impleAdLi(int position,ViewHolder holder,NativeAd nativeAd) {
			this.position = position;
			this.holder=holder;
			this.nativeAd=nativeAd;
		}

		@Override
		public void onError(Ad ad, AdError error) {
			// Hide the slot only when no custom ad is showing; otherwise the custom ad stays.
			if(holder.position==position && mapdaoThumbnail.get(position + "").getStatus()==-1){
				holder.llAdview.setVisibility(View.GONE);
			}

		}

		@Override
		public void onAdLoaded(Ad ad) {
			// Render the Native Ad
			LinearLayout viewNativeAd=(LinearLayout)LayoutInflater.from(context).inflate(R.layout.facebook_native,holder.llAdview,false);

			ImageView nativeAdIcon=(ImageView) viewNativeAd.findViewById(R.id.native_ad_icon);
			TextView nativeAdTitle=(TextView)viewNativeAd.findViewById(R.id.native_ad_title);
			TextView nativeAdBody=(TextView)viewNativeAd.findViewById(R.id.native_ad_body);
			MediaView nativeAdMedia=(MediaView)viewNativeAd.findViewById(R.id.native_ad_media);
			LinearLayout llAdChoice=(LinearLayout)viewNativeAd.findViewById(R.id.native_ad_llAdChoice);

			nativeAdTitle.setText(nativeAd.getAdTitle());
			nativeAdBody.setText(nativeAd.getAdBody());

			NativeAd.Image adIcon = nativeAd.getAdIcon();
			NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);


			nativeAd.getAdCoverImage();
			nativeAdMedia.setNativeAd(nativeAd);


			AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
			llAdChoice.addView(adChoicesView,2);

			nativeAd.registerViewForInteraction(viewNativeAd);

			if(holder.position==position){
				holder.llAdview.removeAllViews();
				holder.llAdview.addView(viewNativeAd);
			}
			mapdaoThumbnail.put(position + "",new DAOThumbnail(nativeAd));

		}

		@Override
		public void onAdClicked(Ad ad) {

		}

	}
	/**
	 * Opens the ad's store URL with ACTION_VIEW from the adapter's context.
	 */
	class impleOnClick implements View.OnClickListener {

		String url;
		impleOnClick(String url) {
			this.url = url;
		}

		@Override
		public void onClick(View v) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			context.startActivity(i);
		}

	}
}
