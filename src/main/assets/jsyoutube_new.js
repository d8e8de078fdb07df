// YouTube page parsers, run by MainApplication.runjsYoutube(name, [Util, org.jsoup.nodes.Document]).
// Each function gets the fetched page as a jsoup Document and returns JSON text:
// lists: {"data":[{name, video_id, thumbnail, time, view_count}]} (FragmentYoutube.GenData);
// parseRelateVideo also gives like, dislike, description and subcribe (PlayerYoutubeScreen).

// Java strings come in wrapped; make them JS strings.
function str(v) {
	return v == null ? "" : ("" + v).replace(/^\s+|\s+$/g, "");
}

// "1.234.567 lượt xem" -> "1.234.567"
function number(v) {
	var m = str(v).match(/\d[\d.,]*/);
	return m ? m[0] : "";
}

// protocol-relative links ("//host/path") made absolute
function link(v) {
	v = str(v);
	return v.indexOf("//") == 0 ? "http:" + v : v;
}

function lastSegment(v) {
	var parts = str(v).split("/");
	return parts[parts.length - 1];
}

// the video items (li.yt-lockup-video) under the container matched by selector
function parseItems(doc, selector) {
	var data = [];
	var items = doc.select(selector + " li.yt-lockup-video");
	for (var i = 0; i < items.size(); i++) {
		var item = items.get(i);
		data.push({
			name: str(item.select(".yt-lockup-title a").attr("title")),
			video_id: str(item.attr("data-context-item-id")),
			thumbnail: link(item.select(".yt-thumb img").attr("src")),
			time: str(item.select(".video-time").text()),
			view_count: number(item.select(".yt-lockup-meta-info .view-count").text())
		});
	}
	return data;
}

function list(doc, selector) {
	return JSON.stringify({data: parseItems(doc, selector)});
}

function parsePlayListVideo(util, doc) {
	return list(doc, "#pl-video-list");
}

function parseUserUploadVideo(util, doc) {
	return list(doc, "#channels-browse-content-grid");
}

function searchVideo(util, doc) {
	return list(doc, "#results");
}

function parseChannelVideo(util, doc) {
	return list(doc, "#channels-browse-content-grid");
}

// the watch page: likes, dislikes, description, owner and related videos; "" when it holds no video
function parseRelateVideo(util, doc) {
	if (doc.select("#watch7-content").size() == 0) return "";
	var owner = doc.select("#watch7-user-header");
	return JSON.stringify({
		view_count: number(doc.select("#watch7-views-info .watch-view-count").text()),
		like: number(doc.select(".like-button-renderer-like-button .yt-uix-button-content").text()),
		dislike: number(doc.select(".like-button-renderer-dislike-button .yt-uix-button-content").text()),
		description: str(doc.select("#eow-description").html()),
		subcribe: {
			userthumbnail: link(owner.select(".yt-user-photo img").attr("src")),
			username: str(owner.select(".yt-user-info a").text()),
			type: "channel",
			linksub: lastSegment(owner.select(".yt-user-info a").attr("href")),
			numbersub: number(owner.select(".yt-subscriber-count").text())
		},
		data: parseItems(doc, "#watch-related")
	});
}
