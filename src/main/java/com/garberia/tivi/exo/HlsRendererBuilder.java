/*
 * Runs a playlist read per prepare on a background AsyncTask and hands the result back to
 * DemoPlayer on the main thread. buildRenderers replaces any running Build, and onPostExecute
 * delivers only if the task is still the current build. Each fetch sends the user agent, rejects a
 * non-success code or a body without the #EXTM3U header, and closes the response.
 */
package com.garberia.tivi.exo;

import android.content.Context;
import android.os.AsyncTask;

import com.garberia.tivi.MainApplication;
import com.garberia.tivi.utils.Log;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads an HLS stream for DemoPlayer with the player's user agent: the playlist at the URL and,
 * when it is a master playlist, its first variant. The player gets the duration (the segments'
 * total when the playlist ends with EXT-X-ENDLIST, -1 for live), or the error. Only the latest
 * build reports.
 */
public class HlsRendererBuilder {
	Context context;
	String userAgent;
	Build build;

	public HlsRendererBuilder(Context context, String userAgent) {
		this.context = context;
		this.userAgent = userAgent;
	}

	void buildRenderers(DemoPlayer player, String url) {
		// Drops any earlier build before starting, so a newer URL always wins.
		cancel();
		build = new Build(player);
		build.execute(url);
	}

	void cancel() {
		if (build != null) {
			// Does not interrupt the running fetch; AsyncTask then calls onCancelled instead of
			// onPostExecute, and clearing build also fails the check there.
			build.cancel(false);
			build = null;
		}
	}

	class Build extends AsyncTask<String, Void, Long> {
		DemoPlayer player;
		Exception error;

		Build(DemoPlayer player) {
			this.player = player;
		}

		@Override
		protected Long doInBackground(String... params) {
			try {
				String url = params[0];
				// Splits on both CRLF and LF line ends.
				String[] lines = fetch(url).split("\r?\n");
				for (int i = 0; i < lines.length; i++) {
					// Only the first variant of a master playlist is followed; its lines replace
					// the master's.
					if (lines[i].trim().startsWith("#EXT-X-STREAM-INF:")) {
						// The variant's URI is the next line that is not a tag.
						String uri = null;
						for (int j = i + 1; j < lines.length && uri == null; j++) {
							if (lines[j].trim().length() > 0 && !lines[j].trim().startsWith("#")) {
								uri = lines[j].trim();
							}
						}
						// Relative URIs are resolved against the playlist URL: "low/index.m3u8"
						// under ".../live/master.m3u8" becomes ".../live/low/index.m3u8".
						HttpUrl variant = uri == null ? null : HttpUrl.get(url).resolve(uri);
						if (variant == null) {
							throw new IOException("bad variant in playlist " + url);
						}
						url = variant.toString();
						lines = fetch(url).split("\r?\n");
						break;
					}
				}
				double seconds = 0;
				boolean complete = false;
				for (String line : lines) {
					line = line.trim();
					if (line.startsWith("#EXTINF:")) {
						// Skips the 8 characters of "#EXTINF:"; "#EXTINF:9.5,News" adds 9.5
						// seconds, and an unparsable number fails the whole read through the
						// catch.
						String value = line.substring(8);
						int comma = value.indexOf(',');
						seconds += Double.parseDouble((comma < 0 ? value : value.substring(0, comma)).trim());
					} else if (line.startsWith("#EXT-X-ENDLIST")) {
						complete = true;
					}
				}
				// Three 10-second segments and an EXT-X-ENDLIST give 30000; without the end tag
				// the stream is taken as live and gives -1.
				return complete ? (long) (seconds * 1000) : -1L;
			} catch (Exception e) {
				error = e;
				// null tells onPostExecute to report the stored error.
				return null;
			}
		}

		String fetch(String url) throws IOException {
			Request request = new Request.Builder().url(url).header("User-Agent", userAgent).build();
			Response response = ((MainApplication) context.getApplicationContext()).okHttpClient.newCall(request).execute();
			try {
				if (!response.isSuccessful()) {
					throw new IOException("HTTP " + response.code() + " for " + url);
				}
				String body = response.body().string();
				if (!body.trim().startsWith("#EXTM3U")) {
					throw new IOException("not an HLS playlist: " + url);
				}
				return body;
			} finally {
				// Closed in every case, including the error paths above.
				response.close();
			}
		}

		@Override
		protected void onPostExecute(Long result) {
			// A build replaced in the meantime stays silent.
			if (build != this) {
				return;
			}
			build = null;
			if (result != null) {
				player.onRenderers(result);
			} else {
				player.onRenderersError(error);
			}
		}
	}
}
