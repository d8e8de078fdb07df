/*
 * One YouTube menu group with name, code, group, icon and its YOUTUBEDAOMenuChild entries.
 */
package com.garberia.tivi.DAO;

import java.util.ArrayList;

public class YOUTUBEDAOMenu {
	String name = "";
	String code = "";
	String group = "";
	String icon = "";
	/**
	 * The constructor replaces this empty list with the caller's list, which is then shared, not
	 * copied.
	 */
	ArrayList<YOUTUBEDAOMenuChild> list = new ArrayList<>();

	public YOUTUBEDAOMenu(String name, String code, String group, String icon,
			ArrayList<YOUTUBEDAOMenuChild> list) {
		this.name = name;
		this.code = code;
		this.group = group;
		this.icon = icon;
		this.list = list;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public String getGroup() {
		return group;
	}

	public String getIcon() {
		return icon;
	}

	public ArrayList<YOUTUBEDAOMenuChild> getList() {
		return list;
	}

}
