/*
 * Stand-in for the YouTube side of the network, answered inside StubServer: the video API's config and
 * featured menu (video.tvapp.example), the YouTube script download, YouTube's pages (www.youtube.com:
 * playlist, user uploads, channel videos, search results, watch page with related videos), the search
 * suggestions (suggestqueries.google.com) and thumbnails (i.ytimg.com, yt3.ggpht.com: solid PNGs).
 * Every answer is computed from the request and data/youtube/youtube.tsv.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Answers requests for several hosts by building JSON, JavaScript or HTML from the rows of one
 * tab-separated data file, picked by the kind in their first column. handle dispatches on host and
 * path; a false return means the request was not answered here, while true means a reply has
 * already been sent. The config reply puts the served script's checksum in as its version, so a
 * changed script shows up as a new version. The menu, playlist, channel, search and watch pages
 * all draw their video lists from videos() and render them through items().
 */
class YoutubeSite {
	static final String SCRIPT_PATH = "/youtube_2015/js/jsyoutube_new.js";
	static final String USER_AGENT = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_10; rv:33.0) Gecko/20100101 Firefox/33.0";
	static final int PAGE_SIZE = 20;

	/** The rows of data/youtube/youtube.tsv of one kind, without the kind. */
	static List<String[]> rows(String kind) throws IOException {
		List<String[]> result = new ArrayList<>();
		for (String[] r : StubServer.rows("youtube/youtube.tsv")) if (r[0].equals(kind)) result.add(Arrays.copyOfRange(r, 1, r.length));
		return result;
	}

	static String[] find(String kind, int column, String value) throws IOException {
		for (String[] r : rows(kind)) if (r[column].equals(value)) return r;
		return null;
	}

	static boolean handle(HttpExchange ex, URI uri, String body) throws IOException {
		String host = uri.getHost() == null ? "" : uri.getHost().toLowerCase(Locale.ROOT);
		String path = uri.getPath() == null ? "" : uri.getPath();
		Map<String, String> q = StubServer.query(uri.getRawQuery());
		switch (host) {
		case "video.tvapp.example":
			if (path.equals(SCRIPT_PATH)) return script(ex);
			if (q.get("packit") == null) return false;
			if (path.equals("/youtube_2015/android/config_v1.php")) return StubServer.json(ex, 200, config());
			if (path.equals("/youtube_2015/menu/android/get-menu.php")) return StubServer.json(ex, 200, menu());
			return false;
		case "files.example": // Constant.isDebugging's script address
			return path.equals("/apptv/js_android/jsyoutube_new.js") && script(ex);
		case "www.youtube.com":
			return page(ex, path, q);
		case "suggestqueries.google.com":
			if (!path.equals("/complete/search")) return false;
			StubServer.text(ex, 200, "text/javascript; charset=UTF-8", suggest(q.getOrDefault("q", "")));
			return true;
		case "i.ytimg.com":
		case "yt3.ggpht.com":
			// Every path on these hosts gets a PNG, with status 200 and an image/png type, even
			// names ending in .jpg such as mqdefault.jpg and ids that are not in the data. The
			// real thumbnail hosts serve JPEG for those names and answer 404 for unknown images.
			StubServer.reply(ex, 200, "image/png", StubServer.png(path));
			return true;
		default:
			return false;
		}
	}

	static boolean script(HttpExchange ex) throws IOException {
		StubServer.reply(ex, 200, "application/javascript; charset=UTF-8", StubServer.asset("jsyoutube_new.js"));
		return true;
	}

	/** The script's version is its checksum: it changes whenever the served script does. */
	static String scriptVersion() throws IOException {
		return StubServer.hex(StubServer.crc(StubServer.asset("jsyoutube_new.js")));
	}

	static String kind(String url, String addMore) {
		return "{\"scalability\":1,\"scalability_getcontent\":[{\"url\":" + StubServer.s(url) + ",\"add_more\":" + StubServer.s(addMore) + ",\"useragent\":" + StubServer.s(USER_AGENT) + "}]}";
	}

	/** FragmentYoutube.process's shape; the home list is the first playlist. */
	static String config() throws IOException {
		String version = scriptVersion();
		return "{\"scalability_version\":" + StubServer.s(version) + ",\"scalability_url\":" + StubServer.s("http://video.tvapp.example" + SCRIPT_PATH + "?v=" + version)
				+ ",\"home\":{\"id_list\":" + StubServer.s(rows("playlist").get(0)[0]) + "}"
				+ ",\"playlist\":" + kind("http://www.youtube.com/playlist?list=", "")
				+ ",\"relate_video\":" + kind("http://www.youtube.com/watch?v=", "")
				+ ",\"user_upload\":" + kind("http://www.youtube.com/user/", "/videos")
				+ ",\"search\":" + kind("http://www.youtube.com/results?search_query=", "")
				+ ",\"channel\":" + kind("http://www.youtube.com/channel/", "/videos") + "}";
	}

	/** SliderMenuLeft's featured menu: the playlists (type 1) and the channels' uploads (type 2, by user name). */
	static String menu() throws IOException {
		StringBuilder playlists = new StringBuilder(), users = new StringBuilder();
		int id = 0;
		for (String[] p : rows("playlist")) {
			List<String[]> videos = videos("playlist", p[0]);
			String icon = videos.isEmpty() ? "" : thumbnail(videos.get(0)[0]);
			playlists.append(playlists.length() > 0 ? "," : "").append(child(++id, p[1], p[0], "1", p[1], icon));
		}
		for (String[] c : rows("channel")) {
			users.append(users.length() > 0 ? "," : "").append(child(++id, c[2], c[1], "2", c[2], "http://yt3.ggpht.com/" + c[0] + "/photo.jpg"));
		}
		return "{\"phim\":[{\"name\":\"Playlist nổi bật\",\"code\":\"playlist\",\"group\":\"1\",\"icon\":\"http://i.ytimg.com/menu/playlist.png\",\"child\":[" + playlists
				+ "]},{\"name\":\"Kênh nổi bật\",\"code\":\"user\",\"group\":\"2\",\"icon\":\"http://i.ytimg.com/menu/user.png\",\"child\":[" + users + "]}]}";
	}

	static String child(int id, String name, String code, String type, String description, String icon) {
		return "{\"id_child\":" + StubServer.s(id + "") + ",\"name\":" + StubServer.s(name) + ",\"yt_code\":" + StubServer.s(code) + ",\"type\":" + StubServer.s(type)
				+ ",\"description\":" + StubServer.s(description) + ",\"icon\":" + StubServer.s(icon) + "}";
	}

	/** Videos by "playlist" id, "channel" id or "search" words (all of them in title or channel name), in data order. */
	static List<String[]> videos(String by, String key) throws IOException {
		List<String[]> result = new ArrayList<>();
		String[] words = plain(key).split("\\s+");
		for (String[] v : rows("video")) {
			String[] channel = find("channel", 0, v[2]);
			boolean match = by.equals("playlist") ? Arrays.asList(v[8].split(",")).contains(key) : by.equals("channel") ? v[2].equals(key) : true;
			if (by.equals("search")) for (String w : words) match &= plain(v[1] + " " + (channel == null ? "" : channel[2])).contains(w);
			if (match) result.add(v);
		}
		return result;
	}

	static boolean page(HttpExchange ex, String path, Map<String, String> q) throws IOException {
		String[] seg = path.split("/");
		String title = null, content = "";
		if (path.equals("/playlist")) {
			String[] p = find("playlist", 0, q.getOrDefault("list", ""));
			if (p != null) {
				title = p[1];
				content = "<div id=\"pl-header\"><h1 class=\"pl-header-title\">" + h(p[1]) + "</h1></div><ul id=\"pl-video-list\">" + items(videos("playlist", p[0])) + "</ul>";
			}
		} else if (seg.length == 4 && (seg[1].equals("user") || seg[1].equals("channel")) && seg[3].equals("videos")) {
			String[] c = find("channel", seg[1].equals("user") ? 1 : 0, seg[2]);
			if (c != null) {
				title = c[2];
				content = "<div id=\"c4-header\"><a class=\"yt-user-photo\" href=\"/channel/" + c[0] + "\"><img src=\"//yt3.ggpht.com/" + c[0] + "/photo.jpg\"></a>"
						+ "<span class=\"qualified-channel-title-text\">" + h(c[2]) + "</span><span class=\"yt-subscriber-count\">" + count(c[3]) + "</span></div>"
						+ "<ul id=\"channels-browse-content-grid\">" + items(videos("channel", c[0])) + "</ul>";
			}
		} else if (path.equals("/results")) {
			String key = q.getOrDefault("search_query", q.getOrDefault("q", "")).trim();
			List<String[]> found = key.isEmpty() ? new ArrayList<String[]>() : videos("search", key);
			// Only the first PAGE_SIZE matches are ever listed, though the count above them covers
			// them all. No query parameter is read that would reach later matches, so they cannot
			// be shown, unlike YouTube's paged search results.
			List<String[]> shown = found.subList(0, Math.min(found.size(), PAGE_SIZE));
			title = key;
			content = "<p class=\"num-results\">Khoảng " + found.size() + " kết quả</p><ol id=\"results\">" + items(shown) + "</ol>";
		} else if (path.equals("/watch")) {
			String[] v = find("video", 0, q.getOrDefault("v", ""));
			if (v != null) {
				title = v[1];
				content = watch(v);
			}
		}
		if (title == null) {
			StubServer.text(ex, 404, "text/html; charset=utf-8", html("404 Not Found", "<p>Không tìm thấy trang này.</p>"));
		} else {
			StubServer.text(ex, 200, "text/html; charset=utf-8", html(title + " - YouTube", content));
		}
		return true;
	}

	/** The watch page: owner, counts, description and related videos (same channel, then a shared playlist, then others). */
	static String watch(String[] v) throws IOException {
		String[] c = find("channel", 0, v[2]);
		List<String[]> related = new ArrayList<>();
		for (int rank = 0; rank < 3; rank++) for (String[] r : rows("video")) {
			if (r[0].equals(v[0])) continue;
			boolean sharesList = false;
			for (String list : r[8].split(",")) sharesList |= !list.isEmpty() && Arrays.asList(v[8].split(",")).contains(list);
			int rankOf = r[2].equals(v[2]) ? 0 : sharesList ? 1 : 2;
			if (rankOf == rank && related.size() < 10) related.add(r);
		}
		return "<div id=\"watch7-content\"><h1 id=\"eow-title\">" + h(v[1]) + "</h1>"
				+ "<div id=\"watch7-user-header\"><a class=\"yt-user-photo\" href=\"/channel/" + c[0] + "\"><img src=\"//yt3.ggpht.com/" + c[0] + "/photo.jpg\"></a>"
				+ "<div class=\"yt-user-info\"><a href=\"/channel/" + c[0] + "\">" + h(c[2]) + "</a></div>"
				+ "<span class=\"yt-subscriber-count\">" + count(c[3]) + "</span></div>"
				+ "<div id=\"watch7-views-info\"><div class=\"watch-view-count\">" + count(v[4]) + " lượt xem</div></div>"
				+ "<button class=\"like-button-renderer-like-button\"><span class=\"yt-uix-button-content\">" + count(v[5]) + "</span></button>"
				+ "<button class=\"like-button-renderer-dislike-button\"><span class=\"yt-uix-button-content\">" + count(v[6]) + "</span></button>"
				+ "<div id=\"watch-description\"><p id=\"eow-description\">Đăng ngày " + h(v[7]) + "<br>" + h(v[9]) + "</p></div></div>"
				+ "<div id=\"watch7-sidebar\"><ul id=\"watch-related\">" + items(related) + "</ul></div>";
	}

	static String items(List<String[]> videos) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (String[] v : videos) {
			String[] c = find("channel", 0, v[2]);
			sb.append("<li class=\"yt-lockup-video\" data-context-item-id=\"").append(v[0]).append("\">")
					.append("<div class=\"yt-lockup-thumbnail\"><a href=\"/watch?v=").append(v[0]).append("\"><span class=\"yt-thumb\"><img src=\"//i.ytimg.com/vi/")
					.append(v[0]).append("/mqdefault.jpg\"></span><span class=\"video-time\">").append(v[3]).append("</span></a></div>")
					.append("<div class=\"yt-lockup-content\"><h3 class=\"yt-lockup-title\"><a href=\"/watch?v=").append(v[0]).append("\" title=\"").append(h(v[1])).append("\">")
					.append(h(v[1])).append("</a></h3><div class=\"yt-lockup-byline\"><a href=\"/channel/").append(v[2]).append("\">").append(c == null ? "" : h(c[2]))
					.append("</a></div><ul class=\"yt-lockup-meta-info\"><li>").append(h(v[7])).append("</li><li class=\"view-count\">").append(count(v[4]))
					.append(" lượt xem</li></ul></div></li>");
		}
		return sb.toString();
	}

	static String thumbnail(String videoId) {
		return "http://i.ytimg.com/vi/" + videoId + "/mqdefault.jpg";
	}

	/** ["prefix",[suggestions]]: titles and channel names holding a word that starts with the typed text. */
	static String suggest(String prefix) throws IOException {
		List<String> found = new ArrayList<>();
		String p = plain(prefix).trim();
		List<String> names = new ArrayList<>();
		for (String[] v : rows("video")) names.add(v[1]);
		for (String[] c : rows("channel")) names.add(c[2]);
		for (int pass = 0; pass < 2 && !p.isEmpty(); pass++) for (String name : names) {
			String n = plain(name), lower = name.toLowerCase(new Locale("vi"));
			boolean hit = pass == 0 ? n.startsWith(p) : !n.startsWith(p) && n.contains(" " + p);
			if (hit && !found.contains(lower) && found.size() < 10) found.add(lower);
		}
		StringBuilder sb = new StringBuilder("[").append(StubServer.s(prefix)).append(",[");
		for (int i = 0; i < found.size(); i++) sb.append(i > 0 ? "," : "").append(StubServer.s(found.get(i)));
		return sb.append("]]").toString();
	}

	/** Lower case without Vietnamese marks, so "nhac" finds "Nhạc". */
	static String plain(String s) {
		return Normalizer.normalize(s.toLowerCase(Locale.ROOT).replace('đ', 'd'), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
	}

	/** 1234567 -> 1.234.567 */
	static String count(String n) {
		return String.format(Locale.GERMANY, "%,d", Long.parseLong(n));
	}

	static String h(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html lang=\"vi\"><head><meta charset=\"utf-8\"><title>" + h(title) + "</title></head><body><div id=\"content\">" + body + "</div></body></html>";
	}
}
