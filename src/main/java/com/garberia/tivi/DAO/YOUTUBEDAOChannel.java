package com.garberia.tivi.DAO;

/**
 * Read-only value object for one YouTube channel row: thumbnail, name, type, link and count, all
 * held as text.
 */
public class YOUTUBEDAOChannel {
	String thumbnail = "", name = "", type = "", link = "", count = "";

	/**
	 * Leaves every field as the empty string.
	 */
	public YOUTUBEDAOChannel() {
		super();
	}

	public YOUTUBEDAOChannel(String thumbnail, String name, String type,
			String link, String count) {
		super();
		this.thumbnail = thumbnail;
		this.name = name;
		this.type = type;
		this.link = link;
		this.count = count;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getLink() {
		return link;
	}

	public String getCount() {
		return count;
	}

}
