/*
 * Groups the request settings for five kinds of YouTube pages (playlist, related, user uploads,
 * search, channel) plus a home id. Each starts with the defaults chosen by YOUTUBEDAOScalability's
 * type-code constructor, and the setters replace a whole settings object at once, as when newer
 * values arrive.
 */
package com.garberia.tivi.DAO;

public class YOUTUBEDAO {
	String id_home = "";
	/**
	 * The numbers 0 to 4 select the constructor's switch case; for example user_upload gets code
	 * 2, so its url is the user path prefix and its add_more is "/videos".
	 */
	YOUTUBEDAOScalability playlist = new YOUTUBEDAOScalability(0);
	YOUTUBEDAOScalability relate = new YOUTUBEDAOScalability(1);
	YOUTUBEDAOScalability user_upload = new YOUTUBEDAOScalability(2);
	YOUTUBEDAOScalability search = new YOUTUBEDAOScalability(3);
	YOUTUBEDAOScalability channel = new YOUTUBEDAOScalability(4);

	public YOUTUBEDAOScalability getSearch() {
		return search;
	}

	public YOUTUBEDAOScalability getChannel() {
		return channel;
	}

	public void setChannel(YOUTUBEDAOScalability channel) {
		this.channel = channel;
	}

	public void setSearch(YOUTUBEDAOScalability search) {
		this.search = search;
	}

	public void setRelate(YOUTUBEDAOScalability relate) {
		this.relate = relate;
	}

	public YOUTUBEDAOScalability getRelate() {
		return relate;
	}

	public YOUTUBEDAOScalability getPlaylist() {
		return playlist;
	}

	public void setPlaylist(YOUTUBEDAOScalability playlist) {
		this.playlist = playlist;
	}

	public String getId_home() {
		return id_home;
	}

	public void setId_home(String id_home) {
		this.id_home = id_home;
	}

	public YOUTUBEDAOScalability getUser_upload() {
		return user_upload;
	}

	public void setUser_upload(YOUTUBEDAOScalability user_upload) {
		this.user_upload = user_upload;
	}

}
