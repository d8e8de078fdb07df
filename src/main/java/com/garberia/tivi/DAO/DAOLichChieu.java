/*
 * Holds one schedule entry for display and reminders: the three texts are fixed at construction,
 * while status and id change as a reminder is set or cleared.
 */
package com.garberia.tivi.DAO;

/**
 * One schedule entry: start time ("HH:mm"), title and content. status is 0 with no reminder and 1
 * with one set; id is the reminder alarm's request code.
 */
public class DAOLichChieu {
	/**
	 * Start empty so the getters of an entry built without values return "" rather than null.
	 */
	String time = "", title = "", content = "";
	int status = 0;
	int id = 0;

	public DAOLichChieu(String time, String title, String content) {
		this.time = time;
		this.title = title;
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
