/*
 * Read-only value object for one source entry of a child channel; DAOChild keeps a list of these
 * and nothing here checks or changes the status or priority numbers it is given.
 */
package com.garberia.tivi.DAO;

public class DAOChannel_tv {

	String name = "";
	String code = "";
	String url = "";
	String name_function = "";
	int status = 0;
	int priority = 0;

	public DAOChannel_tv(String name, String code, String url,
			String name_function, int status, int priority) {
		this.name = name;
		this.code = code;
		this.url = url;
		this.name_function = name_function;
		this.status = status;
		this.priority = priority;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getName_function() {
		return name_function;
	}

	public int getPriority() {
		return priority;
	}

	public int getStatus() {
		return status;
	}

	public String getUrl() {
		return url;
	}

}
