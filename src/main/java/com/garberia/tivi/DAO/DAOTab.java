/*
 * Read-only value object for one tab: a name, a code and two function-name strings;
 * MainApplication stores a list of tabs through setListTab and hands it out through getListTab.
 */
package com.garberia.tivi.DAO;

public class DAOTab {
	String name = "";
	String code = "";
	String function_list = "";
	String function_detail = "";

	public DAOTab(String name, String code, String function_list,
			String function_detail) {
		this.name = name;
		this.code = code;
		this.function_list = function_list;
		this.function_detail = function_detail;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getFunction_list() {
		return function_list;
	}

	public String getFunction_detail() {
		return function_detail;
	}

}
