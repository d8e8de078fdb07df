/*
 * Stand-in for every server the app reaches, run as the app JVM's HTTP proxy
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=N): a proxied request line carries the absolute URL, so
 * each answer is chosen by host and path and computed from the request and the files under
 * stubs/server/data (system property stubserver.data) and the app's assets (stubserver.assets).
 * This file answers the TV side: the TV API (encoded with SecurityUtil.encodeServer), the TV script,
 * channel pages and stream APIs, HLS playlists, schedules, the video tabs' API, the FPT Play sign-in,
 * push token registration, ipinfo, the update/ads config, images and the update apk.
 * Every other host goes to YoutubeSite; what neither answers gets 404.
 */
package stubserver;

import com.rennolix.app.util.SecurityUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StubServer {
	static final String STATIC = "http://static.tvapp.example", LIVE = "http://live.tvapp.example";
	static final List<String> HOSTS = Arrays.asList("tv.tvapp.example", "static.tvapp.example", "static.example",
			"live.tvapp.example", "vod.tvapp.example", "fptplay.tvapp.example", "sdk.example", "sdk.tvapp.example",
			"ipinfo.io", "update.tvapp.example");
	static final int PAGE_SIZE = 6;

	/** Push tokens by device id (register_token.php). */
	public final Map<String, String> gcmTokens = new ConcurrentHashMap<>();
	/** FPT Play access tokens issued by the sign-in, each with its xdid. */
	public final Map<String, String> fptTokens = new ConcurrentHashMap<>();
	/** Sessions of the sport tab's API, each with the xdid that opened it. */
	public final Map<String, String> sessions = new ConcurrentHashMap<>();
	/** Schedules posted by the app (debug), by "code|yyyy-MM-dd". */
	public final Map<String, String> postedSchedules = new ConcurrentHashMap<>();

	final HttpServer server;

	StubServer(HttpServer server) {
		this.server = server;
	}

	public static StubServer start(int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		StubServer stub = new StubServer(http);
		http.createContext("/", stub::handle);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stubserver");
			t.setDaemon(true);
			return t;
		}));
		http.start();
		return stub;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public static void main(String[] args) throws Exception {
		StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8899);
		System.out.println(stub.port());
		Thread.currentThread().join();
	}

	public static void reply(HttpExchange ex, int code, String contentType, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) ex.getResponseBody().write(body);
		ex.getResponseBody().close();
	}

	public static String readBody(HttpExchange ex) throws IOException {
		try (InputStream in = ex.getRequestBody()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	void handle(HttpExchange ex) {
		try {
			URI uri = ex.getRequestURI();
			if (uri.getHost() == null) // not proxied: the host comes from the Host header
				uri = URI.create("http://" + ex.getRequestHeaders().getFirst("Host") + uri.getRawPath()
						+ (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
			String body = readBody(ex);
			String host = uri.getHost().toLowerCase(Locale.ROOT);
			boolean done = HOSTS.contains(host) ? tv(ex, host, uri.getPath(), query(uri.getRawQuery()), body)
					: YoutubeSite.handle(ex, uri, body);
			if (!done) text(ex, 404, "text/plain", "Not Found");
		} catch (Throwable e) { // an Error too (e.g. the JNI library missing) gets its 500
			e.printStackTrace();
			try {
				text(ex, 500, "text/plain", "" + e);
			} catch (IOException ignored) {
			}
		} finally {
			ex.close();
		}
	}

	boolean tv(HttpExchange ex, String host, String path, Map<String, String> q, String body) throws IOException {
		String post = ex.getRequestMethod().equals("POST") ? body : null;
		switch (host + path) {
		case "tv.tvapp.example/api/v3_android.php":
			return api(ex, q);
		case "tv.tvapp.example/api/lichchieu.php":
			return json(ex, 200, schedule(q.getOrDefault("code", ""), Calendar.getInstance()));
		case "tv.tvapp.example/api/post_lichchieu.php": {
			Map<String, String> f = query(post);
			boolean ok = post != null && !f.getOrDefault("code", "").isEmpty() && f.getOrDefault("content", "").startsWith("[");
			if (ok) postedSchedules.put(f.get("code") + "|" + today(), f.get("content"));
			return json(ex, ok ? 200 : 400, "{\"status\":" + ok + "}");
		}
		case "static.tvapp.example/js/js.js":
		case "static.example/apptv/js_android/js.js":
			reply(ex, 200, "application/javascript; charset=UTF-8", asset("js.js"));
			return true;
		case "live.tvapp.example/api/stream": {
			String ch = q.getOrDefault("ch", "");
			String status = streamStatus("api", ch);
			if (status == null) return json(ex, 404, "{\"status\":0,\"msg\":\"kênh không tồn tại\"}");
			return json(ex, 200, status.equals("on") ? "{\"status\":1,\"data\":{\"channel\":" + s(ch) + ",\"stream\":"
					+ s(LIVE + "/hls/" + ch + "/index.m3u8") + "}}" : "{\"status\":0,\"msg\":\"kênh tạm ngừng phát sóng\"}");
		}
		case "ipinfo.io/json": {
			InetAddress a = ex.getRemoteAddress().getAddress();
			boolean bogon = a.isLoopbackAddress() || a.isSiteLocalAddress() || a.isLinkLocalAddress() || a.isAnyLocalAddress();
			// Only ip is given, plus bogon for a local address, while ipinfo.io also returns
			// fields such as city, region, country, loc and org for a public address.
			return json(ex, 200, "{\"ip\":" + s(a.getHostAddress()) + (bogon ? ",\"bogon\":true}" : "}"));
		}
		case "sdk.example/android/apps/register_token.php":
		case "sdk.tvapp.example/android/apps/register_token.php": {
			Map<String, String> f = query(post);
			String token = f.getOrDefault("token_id", ""), device = f.getOrDefault("deviceID", "");
			boolean ok = !token.isEmpty() && !token.equals("null") && !device.isEmpty();
			if (ok) gcmTokens.put(device, token);
			return json(ex, ok ? 200 : 400, "{\"status\":" + ok + "}");
		}
		case "fptplay.tvapp.example/user/login": {
			String device = query(post).getOrDefault("device_id", "");
			if (device.isEmpty()) return json(ex, 400, "{\"status\":0,\"msg\":\"thiếu device_id\"}");
			String xdid = hex(crc(("xdid" + device).getBytes(StandardCharsets.UTF_8))) + device;
			String token = UUID.randomUUID().toString().replace("-", "");
			fptTokens.put(token, xdid);
			return json(ex, 200, "{\"status\":1,\"xdid\":" + s(xdid) + ",\"access_token\":" + s(token)
					+ ",\"token_type\":\"Bearer\",\"expires_in\":2592000}");
		}
		case "vod.tvapp.example/hot/list":
			return json(ex, 200, videoPage("hot", q.get("page")));
		case "vod.tvapp.example/hot/detail": {
			String[] v = video("hot", q.getOrDefault("id", ""));
			return v == null ? json(ex, 404, "{\"status\":0}")
					: json(ex, 200, "{\"status\":1,\"stream\":" + s(LIVE + "/hls/vod-" + v[1] + "/index.m3u8") + "}");
		}
		case "vod.tvapp.example/sport/session": {
			String xdid = query(post).getOrDefault("xdid", "");
			if (xdid.isEmpty()) return json(ex, 400, "{\"status\":0}");
			String session = UUID.randomUUID().toString();
			sessions.put(session, xdid);
			ex.getResponseHeaders().set("X-Session", session);
			return json(ex, 200, "{\"status\":1}");
		}
		case "vod.tvapp.example/sport/list": {
			String session = ex.getRequestHeaders().getFirst("X-Session");
			if (session == null || !sessions.containsKey(session)) return json(ex, 403, "{\"status\":0,\"msg\":\"no session\"}");
			return json(ex, 200, videoPage("sport", q.get("page")));
		}
		case "vod.tvapp.example/sport/detail": {
			String auth = ex.getRequestHeaders().getFirst("Authorization");
			if (post == null || auth == null || !auth.startsWith("Bearer ") || !fptTokens.containsKey(auth.substring(7)))
				return json(ex, 401, "{\"status\":0,\"msg\":\"unauthorized\"}");
			Matcher m = Pattern.compile("\"id\"\\s*:\\s*\"([^\"]*)\"").matcher(post);
			String[] v = m.find() ? video("sport", m.group(1)) : null;
			return v == null ? json(ex, 404, "{\"status\":0}")
					: json(ex, 200, "{\"status\":1,\"link\":" + s(LIVE + "/hls/vod-" + v[1] + "/index.m3u8") + "}");
		}
		case "update.tvapp.example/android/apps/update.php":
			return update(ex, q);
		}
		if (host.equals("static.tvapp.example") && path.matches("/(icon|ads)/[\\w.-]+\\.(png|jpg)")) {
			reply(ex, 200, "image/png", png(path));
			return true;
		}
		if (host.equals("live.tvapp.example") && path.matches("/page/[\\w-]+\\.html")) {
			String ch = path.substring(6, path.length() - 5);
			String status = streamStatus("page", ch);
			if (status == null) return false;
			String player = status.equals("on") ? "<video id=\"player\" controls><source src=\"" + LIVE + "/hls/" + ch
					+ "/index.m3u8\" type=\"application/x-mpegURL\"></video>" : "<p class=\"offline\">Kênh tạm ngừng phát sóng</p>";
			text(ex, 200, "text/html; charset=utf-8", "<html><head><title>" + ch + "</title></head><body><h1>" + ch
					+ "</h1>" + player + "</body></html>");
			return true;
		}
		if (host.equals("live.tvapp.example") && path.startsWith("/hls/"))
			return hls(ex, path.substring(5));
		if (host.equals("update.tvapp.example") && path.matches("/apk/[\\w.-]+\\.apk")) {
			reply(ex, 200, "application/vnd.android.package-archive", apk());
			return true;
		}
		return false;
	}

	/** The TV API: the bundled reply's data with the served script's version, encoded. */
	boolean api(HttpExchange ex, Map<String, String> q) throws IOException {
		String json;
		int code = 200;
		if (q.getOrDefault("code", "").isEmpty() || q.getOrDefault("version", "").isEmpty()) {
			json = "{\"status\":0,\"msg\":\"thiếu code hoặc version\"}";
			code = 400;
		} else {
			json = new String(asset("json.txt"), StandardCharsets.UTF_8).replaceFirst(
					"\"js_version_web\"\\s*:\\s*\"[^\"]*\"", "\"js_version_web\":\"" + hex(crc(asset("js.js"))) + "\"");
		}
		text(ex, code, "text/plain; charset=utf-8", SecurityUtil.encodeServer(json));
		return true;
	}

	/**
	 * A channel's schedule for today: its shows (data/tv/schedule.tsv) in turn, the last three hours, the
	 * show on now (live) and the later ones; in the last hour of the day the later shows are closer so that
	 * some still start today. A schedule the app posted today is answered as posted.
	 */
	String schedule(String code, Calendar now) throws IOException {
		String posted = postedSchedules.get(code + "|" + today());
		if (posted != null) return posted;
		List<String[]> shows = new ArrayList<>();
		for (String[] r : rows("tv/schedule.tsv")) if (r[0].equals(code)) shows.add(r);
		if (shows.isEmpty()) return "[]";
		int hour = now.get(Calendar.HOUR_OF_DAY), minute = hour * 60 + now.get(Calendar.MINUTE);
		List<Integer> times = new ArrayList<>();
		for (int h = Math.max(0, hour - 3); h <= hour; h++) times.add(h * 60);
		if (hour < 23) {
			for (int h = hour + 1; h <= Math.min(23, hour + 5); h++) times.add(h * 60);
		} else {
			int step = Math.max(1, (1439 - minute) / 3);
			for (int t = minute + step; t <= 1439 && times.size() < 7; t += step) times.add(t);
		}
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < times.size(); i++) {
			String[] show = shows.get((times.get(i) / 60 + i) % shows.size());
			sb.append(i == 0 ? "" : ",").append("{\"time\":").append(s(String.format("%02d:%02d", times.get(i) / 60, times.get(i) % 60)))
					.append(",\"title\":").append(s(show[1])).append(",\"content\":").append(s(show[2])).append("}");
		}
		return sb.append("]").toString();
	}

	/** "on"/"off" for a channel's source of that kind (data/tv/streams.tsv), null when it has none. */
	static String streamStatus(String kind, String channel) throws IOException {
		for (String[] r : rows("tv/streams.tsv")) if (r[0].equals(kind) && r[1].equals(channel)) return r[2];
		return null;
	}

	/** Playlists of a live channel (id = its code) or a video (vod-<id>), and their segments. */
	boolean hls(HttpExchange ex, String rest) throws IOException {
		String[] p = rest.split("/");
		if (p.length != 2) return false;
		boolean vod = p[0].startsWith("vod-");
		if (vod ? video(null, p[0].substring(4)) == null
				: !"on".equals(streamStatus("api", p[0])) && !"on".equals(streamStatus("page", p[0])))
			return false;
		String type = "application/vnd.apple.mpegurl";
		if (p[1].equals("index.m3u8")) {
			text(ex, 200, type, "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360\nmedia.m3u8\n");
		} else if (p[1].equals("media.m3u8")) {
			long first = vod ? 0 : System.currentTimeMillis() / 6000;
			StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:6\n#EXT-X-MEDIA-SEQUENCE:" + first + "\n");
			for (long i = first; i < first + 3; i++) sb.append("#EXTINF:6.0,\nseg").append(i).append(".ts\n");
			text(ex, 200, type, sb.append(vod ? "#EXT-X-ENDLIST\n" : "").toString());
		} else if (p[1].matches("seg\\d+\\.ts")) {
			byte[] ts = new byte[188 * 2]; // two MPEG-TS null packets
			Arrays.fill(ts, (byte) 0xFF);
			for (int i = 0; i < ts.length; i += 188) {
				ts[i] = 0x47;
				ts[i + 1] = 0x1F;
				ts[i + 3] = 0x10;
			}
			reply(ex, 200, "video/mp2t", ts);
		} else {
			return false;
		}
		return true;
	}

	/** One row of data/vod/videos.tsv (tab, id, title, date, views, likes, shares, description); tab null: any. */
	static String[] video(String tab, String id) throws IOException {
		for (String[] r : rows("vod/videos.tsv")) if ((tab == null || r[0].equals(tab)) && r[1].equals(id)) return r;
		return null;
	}

	/** A page of a tab's videos, newest first as listed. */
	static String videoPage(String tab, String pageText) throws IOException {
		int page;
		try {
			page = Integer.parseInt(pageText);
		} catch (NumberFormatException e) {
			page = 0;
		}
		if (page < 1) return "{\"status\":0,\"msg\":\"page\"}";
		List<String[]> all = new ArrayList<>();
		for (String[] r : rows("vod/videos.tsv")) if (r[0].equals(tab)) all.add(r);
		StringBuilder sb = new StringBuilder("{\"status\":1,\"page\":" + page + ",\"total_page\":"
				+ (all.size() + PAGE_SIZE - 1) / PAGE_SIZE + ",\"items\":[");
		for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
			String[] r = all.get(i);
			sb.append(i == (page - 1) * PAGE_SIZE ? "" : ",").append("{\"id\":").append(s(r[1])).append(",\"title\":").append(s(r[2]))
					.append(",\"date\":").append(s(r[3])).append(",\"views\":").append(r[4]).append(",\"likes\":").append(r[5])
					.append(",\"shares\":").append(r[6]).append(",\"desc\":").append(s(r[7]))
					.append(",\"thumb\":").append(s(STATIC + "/icon/vod-" + r[1] + ".png"))
					.append(",\"logo\":").append(s(STATIC + "/icon/logo-" + tab + ".png")).append("}");
		}
		return sb.append("]}").toString();
	}

	/**
	 * The update/ads config (data/update/update.tsv) for the asking app version: versions below
	 * force_below get the forced apk update, those below latest_version the optional store update,
	 * the others none; the custom ads are those shown in the asking country.
	 */
	boolean update(HttpExchange ex, Map<String, String> q) throws IOException {
		Map<String, String> c = new HashMap<>();
		List<String[]> ads = new ArrayList<>();
		for (String[] r : rows("update/update.tsv")) {
			if (r[0].equals("config")) c.put(r[1], r[2]);
			else if (r[0].equals("ad")) ads.add(r);
		}
		int version;
		try {
			version = Integer.parseInt(q.getOrDefault("version", ""));
		} catch (NumberFormatException e) {
			return json(ex, 400, "{\"status\":false}");
		}
		if (q.getOrDefault("code", "").isEmpty()) return json(ex, 400, "{\"status\":false}");
		String latest = c.get("latest_version");
		int status = version < Integer.parseInt(c.get("force_below")) ? 2 : version < Integer.parseInt(latest) ? 1 : 0;
		String url = status == 2 ? "http://update.tvapp.example/apk/tivi-" + latest + ".apk" : "market://details?id=" + c.get("package");
		StringBuilder sb = new StringBuilder("{\"update\":{\"status\":" + status + ",\"type\":" + s(status == 2 ? "apk" : "market")
				+ ",\"version\":" + s(latest) + ",\"title\":" + s(c.get(status == 2 ? "title_force" : "title"))
				+ ",\"description\":" + s(c.get("description")) + ",\"url_store\":" + s(url) + ",\"offset_show\":" + c.get("offset_show") + "},");
		sb.append("\"key\":{\"admob\":{\"banner\":").append(s(c.get("admob_banner"))).append(",\"popup\":").append(s(c.get("admob_popup")))
				.append("},\"facebook\":{\"banner\":").append(s(c.get("facebook_banner"))).append(",\"popup\":").append(s(c.get("facebook_popup")))
				.append(",\"thumbai\":").append(s(c.get("facebook_thumbai"))).append("}},");
		sb.append("\"config_ads\":{").append(numbers(c, "time_start_show_popup", "offset_time_show_popup",
				"time_hidden_to_click_banner", "time_hidden_to_click_popup")).append("},\"thumnail_config\":{")
				.append(numbers(c, "start_video_show_thumbai", "offset_video_to_show_thumbai", "random_show_thumbai_hdv"));
		sb.append("},\"ads_network_new\":{\"banner\":").append(s(c.get("network_banner"))).append(",\"popup\":")
				.append(s(c.get("network_popup"))).append(",\"thumbai\":").append(s(c.get("network_thumbai"))).append("},\"list_ads\":[");
		String country = q.getOrDefault("country", "VN");
		boolean first = true;
		for (String[] a : ads) { // ad, name, package, title, description, countries
			if (!Arrays.asList(a[5].split(",")).contains(country) && !a[5].equals("*")) continue;
			String img = STATIC + "/ads/" + a[1];
			sb.append(first ? "" : ",").append("{\"name\":").append(s(a[1])).append(",\"package\":").append(s(a[2]))
					.append(",\"title\":").append(s(a[3])).append(",\"icon\":").append(s(img + "-icon.png"))
					.append(",\"banner\":").append(s(img + "-banner.png")).append(",\"popup\":").append(s(img + "-popup.png"))
					.append(",\"thumbai\":").append(s(img + "-thumb.png")).append(",\"big_thumbai\":").append(s(img + "-big.png"))
					.append(",\"description\":").append(s(a[4])).append(",\"url_store\":").append(s("market://details?id=" + a[2])).append("}");
			first = false;
		}
		return json(ex, 200, sb.append("]}").toString());
	}

	/** "key":value pairs of numbers from the config. */
	static String numbers(Map<String, String> c, String... keys) {
		StringBuilder sb = new StringBuilder();
		for (String k : keys) sb.append(sb.length() == 0 ? "" : ",").append(s(k)).append(":").append(Integer.parseInt(c.get(k)));
		return sb.toString();
	}

	/** The update apk: the app's own package as the build packs it (target/app.apk), so a package of this app. */
	static byte[] apk() throws IOException {
		return Files.readAllBytes(Paths.get("target/app.apk"));
	}

	/** A 48x48 PNG of one colour, chosen by the name. */
	static byte[] png(String name) throws IOException {
		int h = name.hashCode(), size = 48;
		byte r = (byte) (40 + (h & 0x7F)), g = (byte) (40 + ((h >> 8) & 0x7F)), b = (byte) (40 + ((h >> 16) & 0x7F));
		byte[] raw = new byte[size * (1 + size * 3)];
		for (int y = 0, i = 0; y < size; y++) {
			raw[i++] = 0;
			for (int x = 0; x < size; x++) {
				raw[i++] = r;
				raw[i++] = g;
				raw[i++] = b;
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw);
		d.finish();
		byte[] buf = new byte[raw.length + 64];
		byte[] idat = Arrays.copyOf(buf, d.deflate(buf));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
		chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
		chunk(out, "IDAT", idat);
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(int4(data.length));
		out.write(t);
		out.write(data);
		byte[] both = Arrays.copyOf(t, 4 + data.length);
		System.arraycopy(data, 0, both, 4, data.length);
		out.write(int4((int) crc(both)));
	}

	static byte[] int4(int v) {
		return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
	}

	static long crc(byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(data);
		return crc.getValue();
	}

	static String hex(long v) {
		return Long.toHexString(v);
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
	}

	static Path data(String rel) {
		return Paths.get(System.getProperty("stubserver.data", "stubs/server/data"), rel);
	}

	static byte[] asset(String name) throws IOException {
		return Files.readAllBytes(Paths.get(System.getProperty("stubserver.assets", "src/main/assets"), name));
	}

	/** The tab-separated rows of a data file, '#' lines left out. */
	static List<String[]> rows(String rel) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(data(rel), StandardCharsets.UTF_8))
			if (!line.isEmpty() && !line.startsWith("#")) rows.add(line.split("\t", -1));
		return rows;
	}

	/** Query or form fields; a value that is not URL-encoded is kept as sent. */
	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null) for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq <= 0) continue;
			String v = pair.substring(eq + 1);
			try {
				v = URLDecoder.decode(v, "UTF-8");
			} catch (Exception e) {
				// kept as sent
			}
			q.put(pair.substring(0, eq), v);
		}
		return q;
	}

	/** A JSON string literal. */
	static String s(String v) {
		if (v == null) return "\"\"";
		StringBuilder sb = new StringBuilder("\"");
		for (char ch : v.toCharArray()) {
			if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
			else if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
			else sb.append(ch);
		}
		return sb.append('"').toString();
	}

	static void text(HttpExchange ex, int code, String type, String text) throws IOException {
		reply(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
	}

	static boolean json(HttpExchange ex, int code, String json) throws IOException {
		text(ex, code, "application/json; charset=utf-8", json);
		return true;
	}
}
