package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The media library's servers: the time service (playlistservices.example) and the
 * stream service with its playlists and media (www.streaming.example), from the
 * data file streams.txt.
 */
class MediaServers implements HttpHandler {

	static final String TIME_HOST = "playlistservices.example";
	static final String STREAM_HOST = "www.streaming.example";
	private static final long MAX_SKEW = 300;

	/** project_id -> key */
	private final Map<String, String> keys = new HashMap<String, String>();
	/** "project_id|content_type|content_id" */
	private final Set<String> streams = new HashSet<String>();
	/** content ids that have a playlist */
	private final Set<String> contents = new HashSet<String>();

	MediaServers(File data) throws IOException {
		for (String[] f : StubHttp.readLines(new File(data, "streams.txt"))) {
			if ("project".equals(f[0])) {
				keys.put(f[1], f[2]);
			} else if ("stream".equals(f[0])) {
				streams.add(f[1] + "|" + f[2] + "|" + f[3]);
				contents.add(f[3]);
			}
		}
	}

	/** The media URL of each stream of the data file, in its order. */
	static List<String> mediaUrls(File data) throws IOException {
		List<String> list = new ArrayList<String>();
		for (String[] f : StubHttp.readLines(new File(data, "streams.txt"))) {
			if ("stream".equals(f[0])) {
				list.add(mediaUrl(f[3]));
			}
		}
		return list;
	}

	private static String mediaUrl(String contentId) {
		return "http://" + STREAM_HOST + "/media/" + contentId + ".mp4";
	}

	public void handle(HttpExchange ex) throws IOException {
		String host = StubServers.host(ex);
		String path = ex.getRequestURI().getPath();
		if (TIME_HOST.equals(host) && path.equals("/get_time.php")) {
			StubHttp.text(ex, 200, String.valueOf(System.currentTimeMillis() / 1000));
		} else if (STREAM_HOST.equals(host) && (path.equals("/proxy_stream/rest/") || path.equals("/proxy_stream/rest"))) {
			StubHttp.text(ex, 200, stream(StubHttp.query(ex.getRequestURI().getRawQuery())));
		} else if (STREAM_HOST.equals(host) && path.startsWith("/proxy_stream/playlist/") && path.endsWith(".m3u8")
				&& contents.contains(path.substring(23, path.length() - 5))) {
			String id = path.substring(23, path.length() - 5);
			StubHttp.send(ex, 200, "application/vnd.apple.mpegurl", ("#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000\n"
					+ mediaUrl(id) + "\n").getBytes(StubHttp.UTF8));
		} else if (STREAM_HOST.equals(host) && path.startsWith("/media/") && path.endsWith(".mp4")
				&& contents.contains(path.substring(7, path.length() - 4))) {
			// only an mp4 file-type box: the host's media player never reads the media
			StubHttp.send(ex, 200, "video/mp4", new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm',
					0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'});
		} else {
			StubHttp.text(ex, 404, "Not found");
		}
	}

	/** The stream service's answer: the playlist, or "Not Acceptable" / "Data Not Found". */
	private String stream(Map<String, String> q) {
		String projectId = value(q, "project_id");
		String scope = value(q, "scope");
		String contentType = value(q, "content_type");
		String contentId = value(q, "content_id");
		String key = keys.get(projectId);
		// Base64 has '+', which a query decodes to ' ': the token is sent without URL encoding
		String token = value(q, "pl_token").replace(' ', '+');
		if (key == null || token.length() == 0) {
			return "Not Acceptable";
		}
		String plain;
		try {
			byte[] data = java.util.Base64.getDecoder().decode(token);
			byte[] k = key.getBytes(StubHttp.UTF8);
			for (int i = 0; i < data.length; i++) {
				data[i] = (byte) (data[i] ^ k[i % k.length]);
			}
			plain = new String(data, StubHttp.UTF8);
		} catch (IllegalArgumentException e) {
			return "Not Acceptable";
		}
		String[] f = plain.split("\\|", -1);
		if (f.length != 6 || !f[0].equals(scope) || !f[1].equals(contentType) || !f[3].equals(key)
				|| !f[4].equals(projectId) || !f[5].equals(contentId)) {
			return "Not Acceptable";
		}
		try {
			long t = Long.parseLong(f[2].trim());
			if (Math.abs(System.currentTimeMillis() / 1000 - t) > MAX_SKEW) {
				return "Not Acceptable";
			}
		} catch (NumberFormatException e) {
			return "Not Acceptable";
		}
		if (!streams.contains(projectId + "|" + contentType + "|" + contentId)) {
			return "Data Not Found";
		}
		return "http://" + STREAM_HOST + "/proxy_stream/playlist/" + contentId + ".m3u8|" + contentId + "|" + contentType;
	}

	private static String value(Map<String, String> q, String name) {
		String v = q.get(name);
		return v == null ? "" : v.trim();
	}
}
