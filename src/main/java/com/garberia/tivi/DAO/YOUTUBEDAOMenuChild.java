package com.garberia.tivi.DAO;

/**
 * Read-only value object for one YouTube menu entry: id, name, yt_code, type, description and
 * icon, all strings defaulting to empty until the constructor stores the given values.
 */
public class YOUTUBEDAOMenuChild {
	String id_child = "", name = "", yt_code = "", type = "", description = "",
			icon = "";

	public YOUTUBEDAOMenuChild(String id_child, String name, String yt_code,
			String type, String description, String icon) {
		this.id_child = id_child;
		this.name = name;
		this.yt_code = yt_code;
		this.type = type;
		this.description = description;
		this.icon = icon;
	}

	public String getIcon() {
		return icon;
	}

	public String getId_child() {
		return id_child;
	}

	public String getName() {
		return name;
	}

	public String getYt_code() {
		return yt_code;
	}

	public String getType() {
		return type;
	}

	public String getDescription() {
		return description;
	}
}
