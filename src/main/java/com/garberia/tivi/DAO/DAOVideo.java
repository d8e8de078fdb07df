/*
 * Read-only value object for one video entry with nine text fields: id, title, image, description,
 * update text, channel logo, and view, like and share values. Every field stays a String, so no
 * number parsing or formatting happens here.
 */
package com.garberia.tivi.DAO;

public class DAOVideo {
	/**
	 * These empty defaults are always replaced by the constructor, which stores whatever it gets,
	 * null included.
	 */
	String vod_id = "", vod_title = "", vod_image = "", vod_desc = "",
			vod_update = "", channel_logo = "", vod_view = "", vod_like = "",
			vod_share = "";

	public DAOVideo(String vod_id, String vod_title, String vod_image,
			String vod_desc, String vod_update, String channel_logo,
			String vod_view, String vod_like, String vod_share) {
		this.vod_id = vod_id;
		this.vod_title = vod_title;
		this.vod_image = vod_image;
		this.vod_desc = vod_desc;
		this.vod_update = vod_update;
		this.channel_logo = channel_logo;
		this.vod_view = vod_view;
		this.vod_like = vod_like;
		this.vod_share = vod_share;
	}

	public String getVod_id() {
		return vod_id;
	}

	public String getVod_title() {
		return vod_title;
	}

	public String getVod_image() {
		return vod_image;
	}

	public String getVod_desc() {
		return vod_desc;
	}

	public String getVod_update() {
		return vod_update;
	}

	public String getChannel_logo() {
		return channel_logo;
	}

	public String getVod_view() {
		return vod_view;
	}

	public String getVod_like() {
		return vod_like;
	}

	public String getVod_share() {
		return vod_share;
	}

}
