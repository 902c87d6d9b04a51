package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The access_blocking library's servers: the access check and its page
 * (access.alrovio.example, protocol 1) and the statistics (stats.alrovio.example, protocol 2).
 */
class AlrovioServers implements HttpHandler {

	static final String ACCESS_HOST = "access.alrovio.example";
	static final String STATS_HOST = "stats.alrovio.example";

	private final File data;

	AlrovioServers(File data) {
		this.data = data;
	}

	public void handle(HttpExchange ex) throws IOException {
		String host = StubServers.host(ex);
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = StubHttp.query(ex.getRequestURI().getRawQuery());
		if (ACCESS_HOST.equals(host) && path.equals("/access_blocking/check")) {
			check(ex, q);
		} else if (ACCESS_HOST.equals(host) && path.equals("/access_blocking/page")) {
			page(ex, q);
		} else if (STATS_HOST.equals(host) && path.equals("/statistic/track")) {
			StubServers.HITS.add(q);
			StubHttp.text(ex, 200, "OK");
		} else if (STATS_HOST.equals(host) && path.equals("/statistic/hits")) {
			List<Object> hits;
			synchronized (StubServers.HITS) {
				hits = new ArrayList<Object>(StubServers.HITS);
			}
			StubHttp.json(ex, 200, hits);
		} else {
			StubHttp.text(ex, 404, "Not found");
		}
	}

	private void check(HttpExchange ex, Map<String, String> q) throws IOException {
		String app = value(q, "app");
		String version = value(q, "version");
		String message = refusal(app, version);
		if (message == null) {
			StubHttp.json(ex, 200, StubHttp.obj("status", "allow"));
		} else {
			String url = "http://" + ACCESS_HOST + "/access_blocking/page?app=" + URLEncoder.encode(app, "UTF-8")
					+ "&version=" + URLEncoder.encode(version, "UTF-8");
			StubHttp.json(ex, 200, StubHttp.obj("status", "block", "message", message, "url", url));
		}
	}

	private void page(HttpExchange ex, Map<String, String> q) throws IOException {
		String app = value(q, "app");
		String version = value(q, "version");
		String message = refusal(app, version);
		String title = StubHttp.esc(app + " " + version);
		StubHttp.html(ex, 200, "<html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + title + "</title></head><body style=\"font-family:sans-serif;text-align:center\">"
				+ (message == null
						? "<h2>" + title + "</h2><p>This version of the app may be used.</p>"
						: "<h2>" + title + " is blocked</h2><p>" + StubHttp.esc(message) + "</p>")
				+ "</body></html>");
	}

	private static String value(Map<String, String> q, String name) {
		String v = q.get(name);
		return v == null ? "" : v.trim();
	}

	/**
	 * The message when the refused-list file lists this app and version (read anew each time),
	 * else null.
	 */
	private String refusal(String app, String version) throws IOException {
		String other = System.getProperty("stub.access.refused");
		File file = other != null && other.length() > 0 ? new File(other) : new File(data, "access-refused.txt");
		if (!file.isFile()) {
			return null;
		}
		for (String[] f : StubHttp.readLines(file)) {
			if (f.length >= 2 && f[0].equalsIgnoreCase(app) && (f[1].equals("*") || f[1].equals(version))) {
				return f.length >= 3 && f[2].length() > 0 ? f[2]
						: "This version of " + app + " (" + version + ") can no longer be used. Please update the app.";
			}
		}
		return null;
	}
}
