/*
 * Holds one channel group: its name, code, icon, sort value and the DAOChild entries inside it.
 * MainApplication keeps a list of these groups, and SelectFavoriteScreen clears and refills the
 * child list of the first group.
 */
package com.garberia.tivi.DAO;

import java.util.ArrayList;

public class DAOChannel {

	String name_group = "";
	String code_channel_tv = "";
	String icon = "";
	int sort = 0;

	public DAOChannel(String name_group, String code_channel_tv, String icon,
			int sort, ArrayList<DAOChild> listChild) {
		this.name_group = name_group;
		this.code_channel_tv = code_channel_tv;
		this.icon = icon;
		this.sort = sort;
		this.listChild = listChild;
	}

	/**
	 * The initializer runs before the constructor body, which then puts the caller's list here, so
	 * the group and the caller share one list object and changes through getListChild show up in
	 * both.
	 */
	ArrayList<DAOChild> listChild = new ArrayList<DAOChild>();

	public String getCode_channel_tv() {
		return code_channel_tv;
	}

	public String getIcon() {
		return icon;
	}

	public ArrayList<DAOChild> getListChild() {
		return listChild;
	}

	public String getName_group() {
		return name_group;
	}

	public int getSort() {
		return sort;
	}

}
