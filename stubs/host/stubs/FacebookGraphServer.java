package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A plain stand-in for Facebook's Graph API (graph.facebook.com over HTTPS) as the Facebook SDK
 * and the comment screen use it: /me for a known token, a shared URL's object with its og_object,
 * GET and POST of /{id}/comments (kept in memory), users' pictures. The tokens and users come from
 * facebook-users.txt, the comments present at start from facebook-comments.txt. Paths are accepted
 * with or without a version prefix (/v2.2/...).
 */
class FacebookGraphServer implements HttpHandler {

	static final String HOST = "graph.facebook.com";

	private static final Pattern VERSION = Pattern.compile("^/v\\d+\\.\\d+(?=/|$)");
	private static final Pattern URL_PATH = Pattern.compile("^/(https?):/+(.*)$");

	/** token -> user (id, first_name, last_name, name, email) */
	private final Map<String, Map<String, Object>> users = new HashMap<String, Map<String, Object>>();
	private final Map<String, String> names = new HashMap<String, String>();
	/** URL -> og object id, and back */
	private final Map<String, String> ogIds = new HashMap<String, String>();
	private final Map<String, String> urls = new HashMap<String, String>();
	/** object id -> its comments, oldest first */
	private final Map<String, List<Map<String, Object>>> comments = new HashMap<String, List<Map<String, Object>>>();
	private int commentSeq;

	FacebookGraphServer(File data) throws IOException {
		for (String[] f : StubHttp.readLines(new File(data, "facebook-users.txt"))) {
			String name = f[2] + " " + f[3];
			users.put(f[0], StubHttp.obj("id", f[1], "first_name", f[2], "last_name", f[3], "name", name, "email", f[4]));
			if (f[4].length() == 0) {
				users.get(f[0]).remove("email"); // no e-mail on the account: /me leaves the field out
			}
			names.put(f[1], name);
		}
		for (String[] f : StubHttp.readLines(new File(data, "facebook-comments.txt"))) {
			addComment(ogId(f[0]), f[1], names.get(f[1]), f[3], f[2]);
		}
	}

	public void handle(HttpExchange ex) throws IOException {
		String path = VERSION.matcher(ex.getRequestURI().getPath()).replaceFirst("");
		if (path.length() > 1 && path.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}
		boolean post = "POST".equalsIgnoreCase(ex.getRequestMethod());
		Map<String, String> p = StubHttp.params(ex);

		if (path.matches("/[^/]+/picture")) {
			StubHttp.send(ex, 200, "image/png", StubHttp.png("fb-" + path.substring(1, path.length() - 8), 100, 100));
			return;
		}

		// the object a path names: a shared URL (in the path, or ?id= at the root), or an id
		String object = null;
		boolean commentsEdge = false;
		boolean byUrl = true;
		Matcher m = URL_PATH.matcher(path);
		if (m.matches()) {
			String url = m.group(1) + "://" + m.group(2);
			if (url.endsWith("/comments")) {
				commentsEdge = true;
				url = url.substring(0, url.length() - 9);
			}
			object = ogId(url);
		} else if (path.equals("/") && p.get("id") != null && p.get("id").matches("https?://.*")) {
			object = ogId(p.get("id"));
		} else if (path.matches("/[0-9_]+/comments")) {
			commentsEdge = true;
			object = path.substring(1, path.length() - 9);
		} else if (path.matches("/[0-9_]+") && url(path.substring(1)) != null) {
			object = path.substring(1);
			byUrl = false;
		}
		boolean me = path.equals("/me") || path.equals("/me/permissions");
		if (object == null && !me) {
			// what the SDK asks on its own (app settings, activities ...): an empty answer
			StubHttp.json(ex, 200, post ? StubHttp.obj("success", Boolean.TRUE) : StubHttp.obj());
			return;
		}

		Map<String, Object> user = users.get(p.get("access_token"));
		if (user == null) {
			ex.getResponseHeaders().set("WWW-Authenticate",
					"OAuth \"Facebook Platform\" \"invalid_token\" \"Invalid OAuth access token.\"");
			StubHttp.json(ex, 400, StubHttp.obj("error", StubHttp.obj(
					"message", "Invalid OAuth access token.", "type", "OAuthException", "code", Integer.valueOf(190))));
			return;
		}
		if (path.equals("/me")) {
			StubHttp.json(ex, 200, user);
		} else if (me) {
			List<Object> granted = new ArrayList<Object>();
			granted.add(StubHttp.obj("permission", "public_profile", "status", "granted"));
			granted.add(StubHttp.obj("permission", "email", "status", "granted"));
			StubHttp.json(ex, 200, StubHttp.obj("data", granted));
		} else if (commentsEdge && post) {
			String message = p.get("message");
			if (message == null || message.length() == 0) {
				StubHttp.json(ex, 400, StubHttp.obj("error", StubHttp.obj(
						"message", "(#100) Missing message or attachment", "type", "OAuthException", "code", Integer.valueOf(100))));
				return;
			}
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
			f.setTimeZone(TimeZone.getTimeZone("UTC"));
			Map<String, Object> c = addComment(object, (String) user.get("id"), (String) user.get("name"), message,
					f.format(new Date()));
			Map<String, String> record = new LinkedHashMap<String, String>();
			record.put("object", object);
			record.put("url", url(object));
			record.put("id", (String) c.get("id"));
			record.put("from_id", (String) user.get("id"));
			record.put("from_name", (String) user.get("name"));
			record.put("message", message);
			record.put("created_time", (String) c.get("created_time"));
			StubServers.COMMENTS.add(record);
			StubHttp.json(ex, 200, StubHttp.obj("id", c.get("id")));
		} else if (commentsEdge) {
			List<Object> data;
			synchronized (this) {
				List<Map<String, Object>> list = comments.get(object);
				data = list == null ? new ArrayList<Object>() : new ArrayList<Object>(list);
			}
			Map<String, Object> answer = StubHttp.obj("data", data);
			if (!data.isEmpty()) {
				answer.put("paging", StubHttp.obj("cursors", StubHttp.obj(
						"before", ((Map<?, ?>) data.get(0)).get("id"), "after", ((Map<?, ?>) data.get(data.size() - 1)).get("id"))));
			}
			if ("true".equals(p.get("summary")) || "1".equals(p.get("summary"))) {
				answer.put("summary", StubHttp.obj("order", "chronological", "total_count", Integer.valueOf(data.size())));
			}
			StubHttp.json(ex, 200, answer);
		} else {
			int count;
			synchronized (this) {
				List<Map<String, Object>> list = comments.get(object);
				count = list == null ? 0 : list.size();
			}
			String url = url(object);
			if (!byUrl) {
				StubHttp.json(ex, 200, StubHttp.obj("id", object, "type", "website", "url", url));
				return;
			}
			StubHttp.json(ex, 200, StubHttp.obj(
					"og_object", StubHttp.obj("id", object, "type", "website", "url", url),
					"share", StubHttp.obj("comment_count", Integer.valueOf(count), "share_count", Integer.valueOf(0)),
					"id", url));
		}
	}

	/** The og object id of a URL: a fixed number computed from the URL. */
	private synchronized String ogId(String url) {
		String id = ogIds.get(url);
		if (id == null) {
			id = String.valueOf(1000000000000L + (url.hashCode() & 0x7fffffffL));
			ogIds.put(url, id);
			urls.put(id, url);
		}
		return id;
	}

	/** The URL of an og object id, or null. */
	private synchronized String url(String id) {
		return urls.get(id);
	}

	private synchronized Map<String, Object> addComment(String object, String fromId, String fromName, String message,
			String createdTime) {
		Map<String, Object> c = StubHttp.obj(
				"id", object + "_" + (++commentSeq),
				"from", StubHttp.obj("id", fromId, "name", fromName),
				"message", message,
				"created_time", createdTime,
				"like_count", Integer.valueOf(0));
		List<Map<String, Object>> list = comments.get(object);
		if (list == null) {
			list = new ArrayList<Map<String, Object>>();
			comments.put(object, list);
		}
		list.add(c);
		return c;
	}
}
