/*
 * Describes one channel entry inside a DAOChannel group: its display texts, link, codes, numeric
 * id, a radio flag and its own list of DAOChannel_tv sources. SelectFavoriteScreen matches
 * getId_channel against saved favorite ids as text and copies matching entries into the first
 * group.
 */
package com.garberia.tivi.DAO;

import java.util.ArrayList;

public class DAOChild {

	int id_channel;
	int is_radio;
	String name;
	String description;
	String link;
	String code;
	String code_calendar;

	public DAOChild(String name, String description, String link, String code,
			int id_channel, String code_calendar, int is_radio,
			ArrayList<DAOChannel_tv> list) {
		this.name = name;
		this.description = description;
		this.link = link;
		this.code = code;
		this.id_channel = id_channel;
		this.code_calendar = code_calendar;
		this.is_radio = is_radio;
		// The caller's list is stored as it is, so later changes to it show up through
		// getListChannel_tv.
		this.listChannel_tv = list;
	}

	/**
	 * The constructor overwrites this initializer's list with its argument, so the empty default
	 * never survives construction.
	 */
	ArrayList<DAOChannel_tv> listChannel_tv = new ArrayList<DAOChannel_tv>();

	public String getCode() {
		return code;
	}

	public String getCode_calendar() {
		return code_calendar;
	}

	public String getDescription() {
		return description;
	}

	public int getId_channel() {
		return id_channel;
	}

	public int getIs_radio() {
		return is_radio;
	}

	public String getLink() {
		return link;
	}

	public String getName() {
		return name;
	}

	public ArrayList<DAOChannel_tv> getListChannel_tv() {
		return listChannel_tv;
	}
}
