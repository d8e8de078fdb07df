package com.garberia.tivi.DAO;

/**
 * Carries the settings for one kind of YouTube page request: a url prefix, a suffix in add_more, a
 * user agent string and a scalability number. YOUTUBEDAO builds its defaults through the type-code
 * constructor, and the public constructor lets every value be given outright.
 */
public class YOUTUBEDAOScalability {
	int scalability = 1;
	String url = "";
	String add_more = "";
	String useragent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_10; rv:33.0) Gecko/20100101 Firefox/33.0";

	/**
	 * Type code picks the prefix: 0 playlist, 1 watch, 2 user, 3 search results, 4 channel. Each
	 * prefix ends in '=' or '/', and only 2 and 4 also set add_more to "/videos"; scalability and
	 * the user agent keep their defaults.
	 */
	YOUTUBEDAOScalability(int loai) {
		switch (loai) {
		case 0:
			url = "https://www.youtube.com/playlist?list=";
			break;
		case 1:
			url = "https://www.youtube.com/watch?v=";
			break;
		case 2:
			url = "https://www.youtube.com/user/";
			add_more = "/videos";
			break;
		case 3:
			url = "https://www.youtube.com/results?search_query=";
			break;
		case 4:
			url = "https://www.youtube.com/channel/";
			add_more = "/videos";
			break;
		// Any other code leaves url and add_more empty.
		default:
			break;
		}
	}

	public YOUTUBEDAOScalability(int scalability, String url, String add_more,
			String useragent) {
		this.scalability = scalability;
		this.url = url;
		this.add_more = add_more;
		this.useragent = useragent;
	}

	public int getScalability() {
		return scalability;
	}

	public String getAdd_more() {
		return add_more;
	}

	public String getUrl() {
		return url;
	}

	public String getUseragent() {
		return useragent;
	}

}
