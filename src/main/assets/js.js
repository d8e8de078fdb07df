// TV script, run by MainApplication.runjs (Rhino).
//
// Stream functions (a channel source's name_function), called by request.Request with
// (util, page, url): util is utils.Util, page the fetched source page, url its address.
// They return the stream link, or "" when the page gives none.
//
// Video tab functions (function_list / function_detail of list_tab), called by FragmentVideo.Load
// and request.RequestVideoDetail with (util, input, headers): input is a JSON string holding
// jsonResult (the body of the last request asked for, "" at first), jsonSave (the state saved by
// the last step, "" at first) and the input_* values; headers are the last response's headers
// (okhttp3.Headers, null at first). A step returns either a request to make
// {list_result:"", functionnext, jsonSave, method, url, header:[name, value, ...], contenttype,
// stringBody, arrayBody:[name, value, ...]} or the result {list_result: ...}: a list function's
// result is a JSON array text of {vod_id, vod_title, vod_image, vod_desc, vod_update (epoch ms),
// channel_logo, vod_view, vod_like, vod_share}, a detail function's the stream link. "" is a failure.

var VOD = "http://vod.tvapp.example";

function parse(text) {
	try {
		return JSON.parse(String(text));
	} catch (e) {
		return null;
	}
}

// ---- channel sources

// JSON stream API: {"status":1,"data":{"stream":link}}
function getLinkApi(util, page, url) {
	var o = parse(page);
	return (o && o.status == 1 && o.data && o.data.stream) ? String(o.data.stream) : "";
}

// Player page: <video><source src=link></video>
function getLinkPage(util, page, url) {
	return String(util.getJsoup(String(page)).select("video source").attr("src"));
}

// ---- video tabs

function ask(next, save, method, url, header, contenttype, stringBody, arrayBody) {
	return JSON.stringify({
		list_result: "", functionnext: next, jsonSave: JSON.stringify(save), method: method, url: url,
		header: header || [], contenttype: contenttype || "application/x-www-form-urlencoded",
		stringBody: stringBody || "", arrayBody: arrayBody || []
	});
}

function result(value) {
	return JSON.stringify({list_result: value});
}

// "dd/MM/yyyy" -> epoch ms as text (the lists show the time since)
function toMillis(date) {
	var p = String(date).split("/");
	return "" + new Date(+p[2], p[1] - 1, +p[0]).getTime();
}

function toVideos(o) {
	if (!o || o.status != 1 || o.items.length == 0) return "";
	var list = [];
	for (var i = 0; i < o.items.length; i++) {
		var v = o.items[i];
		list.push({
			vod_id: v.id, vod_title: v.title, vod_image: v.thumb, vod_desc: v.desc, vod_update: toMillis(v.date),
			channel_logo: v.logo, vod_view: "" + v.views, vod_like: "" + v.likes, vod_share: "" + v.shares
		});
	}
	return result(JSON.stringify(list));
}

// "Video Hot": one GET per page.
function listHot(util, input, headers) {
	var i = JSON.parse(String(input));
	if (i.jsonSave == "")
		return ask("listHot", {step: 1}, "GET", VOD + "/" + i.input_code + "/list?page=" + i.input_page
				+ "&net=" + i.input_network, ["Accept", "application/json"]);
	return toVideos(parse(i.jsonResult));
}

function detailHot(util, input, headers) {
	var i = JSON.parse(String(input));
	if (i.jsonSave == "")
		return ask("detailHot", {step: 1}, "GET", VOD + "/hot/detail?id=" + i.input_id, ["Accept", "application/json"]);
	var o = parse(i.jsonResult);
	return (o && o.status == 1) ? result(o.stream) : "";
}

// "Thể Thao": a POST opens a session (answered in the X-Session header), then a GET with it.
function listSport(util, input, headers) {
	var i = JSON.parse(String(input));
	var save = parse(i.jsonSave);
	if (!save)
		return ask("listSport", {step: 1}, "POST", VOD + "/sport/session", ["Accept", "application/json"], "", "",
				["xdid", i.input_xdid, "net", i.input_network]);
	if (save.step == 1) {
		var session = headers == null ? null : headers.get("X-Session");
		if (session == null) return "";
		return ask("listSport", {step: 2, session: String(session)}, "GET", VOD + "/sport/list?page=" + i.input_page,
				["Accept", "application/json", "X-Session", String(session)]);
	}
	return toVideos(parse(i.jsonResult));
}

// Playing needs the FPT Play sign-in's token.
function detailSport(util, input, headers) {
	var i = JSON.parse(String(input));
	if (i.jsonSave == "")
		return ask("detailSport", {step: 1}, "POST", VOD + "/sport/detail",
				["Accept", "application/json", "Authorization", i.input_username + " " + i.input_password],
				"application/json; charset=utf-8", JSON.stringify({id: i.input_id, xdid: i.input_xdid}));
	var o = parse(i.jsonResult);
	return (o && o.status == 1) ? result(o.link) : "";
}
