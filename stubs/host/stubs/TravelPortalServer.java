package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The travel portal: travel.travelportal.example (the API, images, share and web pages) and
 * ads2.travelportal.example (the banner page). Every answer is computed from the request and
 * the data files portal-items.txt and tv-channels.txt.
 */
class TravelPortalServer implements HttpHandler {

	static final String HOST = "travel.travelportal.example";
	static final String ADS_HOST = "ads2.travelportal.example";
	private static final String BASE = "http://" + HOST;

	/** One content item of portal-items.txt. */
	static class Item {
		String kind, id, category, title, views, lat, lon, summary;
		Set<String> sections = new HashSet<String>();
		/** Events only: the date "yyyy-MM-dd" computed from the +month/day of the data. */
		String date;

		boolean has(String section) {
			return sections.contains(section);
		}
	}

	private final List<Item> items = new ArrayList<Item>();
	private final Map<String, Item> byId = new LinkedHashMap<String, Item>();
	private final List<String[]> channels;
	private final Map<String, byte[]> images = new ConcurrentHashMap<String, byte[]>();

	TravelPortalServer(File data) throws IOException {
		Calendar today = Calendar.getInstance();
		for (String[] f : StubHttp.readLines(new File(data, "portal-items.txt"))) {
			Item it = new Item();
			it.kind = f[0];
			it.id = f[1];
			it.category = f[2];
			it.title = f[3];
			it.views = f[4];
			if (!"-".equals(f[5])) {
				it.sections.addAll(Arrays.asList(f[5].split("\\s*,\\s*")));
			}
			it.lat = f[6];
			it.lon = f[7];
			it.summary = f[8];
			if ("event".equals(it.kind)) {
				// "+<months>/<day>": relative to the current month, so the calendar always has events
				String[] md = it.category.substring(1).split("/");
				Calendar c = (Calendar) today.clone();
				c.set(Calendar.DAY_OF_MONTH, 1);
				c.add(Calendar.MONTH, Integer.parseInt(md[0]));
				c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(md[1]));
				it.date = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
			}
			items.add(it);
			byId.put(it.id, it);
		}
		channels = StubHttp.readLines(new File(data, "tv-channels.txt"));
	}

	public void handle(HttpExchange ex) throws IOException {
		String host = StubServers.host(ex);
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = StubHttp.query(ex.getRequestURI().getRawQuery());
		if (path.startsWith("/images/") && path.endsWith(".png")) {
			image(ex, path.substring(8, path.length() - 4));
		} else if (ADS_HOST.equals(host)) {
			if (path.startsWith("/ads2/") && path.endsWith(".html")) {
				banner(ex, path);
			} else {
				StubHttp.html(ex, 404, "<html><body>Not found</body></html>");
			}
		} else if (path.equals("/api/") || path.equals("/api")) {
			api(ex, q);
		} else if (path.startsWith("/share/")) {
			sharePage(ex, byId.get(path.substring(7)));
		} else if (path.equals("/web/hotel") || path.equals("/web/rentalcars")) {
			webPage(ex, path.substring(5), byId.get(q.get("content_id")));
		} else {
			StubHttp.html(ex, 404, "<html><body>Not found</body></html>");
		}
	}

	private void api(HttpExchange ex, Map<String, String> q) throws IOException {
		String method = q.get("method");
		if ("get_tv".equals(method)) {
			tv(ex);
		} else if ("get_journey".equals(method)) {
			list(ex, q, "journey", category(q));
		} else if ("get_food".equals(method)) {
			list(ex, q, "food", category(q));
		} else if ("get_travel_guide".equals(method)) {
			list(ex, q, "guide", null);
		} else if ("get_travel_tips".equals(method)) {
			list(ex, q, "tip", null);
		} else if ("get_promotion".equals(method)) {
			list(ex, q, "promotion", null);
		} else if ("get_calendar".equals(method)) {
			calendar(ex, q);
		} else if ("get_events".equals(method)) {
			events(ex, q);
		} else if ("get_detail_all".equals(method)) {
			detailAll(ex, byId.get(q.get("content_id")));
		} else if ("get_detail".equals(method) || "get_info".equals(method) || "get_review".equals(method)
				|| "get_promotion_info".equals(method)) {
			webInfo(ex, method, byId.get(q.get("content_id")));
		} else if ("get_gallery".equals(method)) {
			gallery(ex, byId.get(q.get("content_id")), q.get("type"));
		} else {
			error(ex, 400, "unknown method: " + method);
		}
	}

	/** The category asked for, or null for every item ("all", empty, missing or "null"). */
	private static String category(Map<String, String> q) {
		String c = q.get("category");
		if (c == null || c.trim().length() == 0 || c.trim().equalsIgnoreCase("all") || c.trim().equals("null")) {
			return null;
		}
		return c.trim();
	}

	private void list(HttpExchange ex, Map<String, String> q, String kind, String category) throws IOException {
		List<Item> found = new ArrayList<Item>();
		for (Item it : items) {
			if (it.kind.equals(kind) && (category == null || it.category.equalsIgnoreCase(category))) {
				found.add(it);
			}
		}
		page(ex, q, found);
	}

	/** One page (offset, limit: default 0, 20) of the items, with the total count of all of them. */
	private void page(HttpExchange ex, Map<String, String> q, List<Item> found) throws IOException {
		int offset = StubHttp.intParam(q, "offset", 0);
		int limit = StubHttp.intParam(q, "limit", 20);
		List<Object> page = new ArrayList<Object>();
		for (int i = offset; i < found.size() && i < offset + limit; i++) {
			page.add(listItem(found.get(i)));
		}
		StubHttp.json(ex, 200, StubHttp.obj("response", StubHttp.obj(
				"status", "success",
				"data", StubHttp.obj(
						"total", String.valueOf(found.size()),
						"offset", String.valueOf(offset),
						"limit", String.valueOf(limit),
						"items", StubHttp.obj("item", page)))));
	}

	private Map<String, Object> listItem(Item it) {
		Map<String, Object> m = StubHttp.obj(
				"content_id", it.id,
				"title", it.title,
				"thumbnail", thumbnail(it),
				"view", it.views,
				"share_url", shareUrl(it),
				"category", "-".equals(it.category) ? "" : it.category);
		if (it.date != null) {
			m.put("category", "event");
			m.put("date", it.date);
		}
		return m;
	}

	private void tv(HttpExchange ex) throws IOException {
		List<Object> list = new ArrayList<Object>();
		for (String[] f : channels) {
			list.add(StubHttp.obj(
					"content_id", Integer.valueOf(f[0]),
					"title", f[1],
					"thumbnail", BASE + "/images/tv-" + f[0] + ".png",
					"view", f[2],
					"stream_id", f[3],
					"product_id", f[4],
					"project_id", f[5],
					"scope", f[6],
					"content_type", f[7],
					"lifestyle", f[8],
					"live_block", f[9],
					"live_duration", f[10],
					"live_msg", dash(f[11]),
					"blackout_from", dash(f[12]),
					"blackout_to", dash(f[13])));
		}
		StubHttp.json(ex, 200, StubHttp.obj("response", StubHttp.obj(
				"status", "success",
				"data", StubHttp.obj(
						"total", String.valueOf(list.size()),
						"items", StubHttp.obj("item", list)))));
	}

	private static String dash(String s) {
		return "-".equals(s) ? "" : s;
	}

	/** The days (numbers) of the given date's month that have events. */
	private void calendar(HttpExchange ex, Map<String, String> q) throws IOException {
		String month = month(q.get("date"));
		if (month == null) {
			error(ex, 400, "date must be yyyy-MM-dd");
			return;
		}
		TreeSet<Integer> days = new TreeSet<Integer>();
		for (Item it : items) {
			if (it.date != null && it.date.startsWith(month + "-")) {
				days.add(Integer.valueOf(it.date.substring(8)));
			}
		}
		StubHttp.json(ex, 200, StubHttp.obj("response", StubHttp.obj(
				"status", "success",
				"data", StubHttp.obj(
						"total", String.valueOf(days.size()),
						"month", month,
						"items", StubHttp.obj("item", new ArrayList<Integer>(days))))));
	}

	private void events(HttpExchange ex, Map<String, String> q) throws IOException {
		String day = day(q.get("date"));
		if (day == null) {
			error(ex, 400, "date must be yyyy-MM-dd");
			return;
		}
		List<Item> found = new ArrayList<Item>();
		for (Item it : items) {
			if (day.equals(it.date)) {
				found.add(it);
			}
		}
		page(ex, q, found);
	}

	/** "yyyy-MM-dd" of a date given as yyyy-MM-dd (also without zero padding), or null. */
	private static String day(String date) {
		if (date == null) {
			return null;
		}
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			f.setLenient(false);
			Date d = f.parse(date.trim());
			return f.format(d);
		} catch (ParseException e) {
			return null;
		}
	}

	private static String month(String date) {
		String d = day(date);
		return d == null ? null : d.substring(0, 7);
	}

	/** get_detail_all: the item's description and its sections, each enabled or not. */
	private void detailAll(HttpExchange ex, Item it) throws IOException {
		if (it == null) {
			error(ex, 404, "content not found");
			return;
		}
		Map<String, Object> description = StubHttp.obj(
				"content_id", it.id,
				"title", it.title,
				"thumbnail", thumbnail(it),
				"views", it.views,
				"share_url", shareUrl(it),
				"type", it.kind,
				"category", it.date != null ? "event" : dash(it.category));
		if (it.date != null) {
			description.put("date", it.date);
		}
		Map<String, Object> map = StubHttp.obj("enable", it.has("map") && !"-".equals(it.lat) ? "yes" : "no");
		map.put("lat", "-".equals(it.lat) ? null : it.lat);
		map.put("lon", "-".equals(it.lon) ? null : it.lon);
		String id = "&content_id=" + it.id;
		StubHttp.json(ex, 200, StubHttp.obj("content", StubHttp.obj(
				"description", description,
				"info", section(it, "info", "api_info", BASE + "/api/?method=get_info" + id),
				"review", section(it, "review", "api_info", BASE + "/api/?method=get_review" + id),
				"place_gallery", section(it, "place", "api_info", BASE + "/api/?method=get_gallery" + id + "&type=place"),
				"hilight_gallery", section(it, "hilight", "api_info", BASE + "/api/?method=get_gallery" + id + "&type=hilight"),
				"map", map,
				"rentalcars", section(it, "rentalcars", "webview_url", BASE + "/web/rentalcars?content_id=" + it.id),
				"hotel", section(it, "hotel", "webview_url", BASE + "/web/hotel?content_id=" + it.id),
				"promotion", section(it, "promotion", "api_info", BASE + "/api/?method=get_promotion_info" + id))));
	}

	private static Map<String, Object> section(Item it, String name, String key, String url) {
		return it.has(name) ? StubHttp.obj("enable", "yes", key, url) : StubHttp.obj("enable", "no", key, "");
	}

	/** get_detail (the article), get_info, get_review and get_promotion_info: an entry with its HTML "detail". */
	private void webInfo(HttpExchange ex, String method, Item it) throws IOException {
		if (it == null) {
			error(ex, 404, "content not found");
			return;
		}
		if (("get_info".equals(method) && !it.has("info")) || ("get_review".equals(method) && !it.has("review"))
				|| ("get_promotion_info".equals(method) && !it.has("promotion"))) {
			error(ex, 404, "no " + method.substring(4) + " for content " + it.id);
			return;
		}
		StringBuilder html = new StringBuilder();
		html.append("<div style=\"width: 320px; font-size: 14px; line-height: 20px; text-align: left;\">");
		if ("get_detail".equals(method)) {
			html.append("<h2>").append(StubHttp.esc(title(it))).append("</h2>");
			html.append("<p><img src=\"").append(thumbnail(it)).append("\" width=\"640\" height=\"360\" /></p>");
			if (it.date != null) {
				html.append("<p><b>Date:</b> ").append(it.date).append("</p>");
			}
			html.append("<p style=\"font-size: 16px; text-align: left;\">").append(StubHttp.esc(it.summary)).append("</p>");
		} else if ("get_info".equals(method)) {
			html.append("<h3>About ").append(StubHttp.esc(title(it))).append("</h3>");
			html.append("<p>").append(StubHttp.esc(it.summary)).append("</p><ul>");
			if (!"-".equals(it.category)) {
				html.append("<li>Category: ").append(it.date != null ? "event on " + it.date : it.category).append("</li>");
			}
			if (!"-".equals(it.lat)) {
				html.append("<li>Location: ").append(it.lat).append(", ").append(it.lon).append("</li>");
			}
			html.append("<li>Views: ").append(it.views).append("</li></ul>");
		} else if ("get_promotion_info".equals(method)) {
			// a made-up discount between 10% and 30%, from the views
			int discount = 10 + Integer.parseInt(it.views) % 5 * 5;
			html.append("<h3>Promotion: ").append(StubHttp.esc(title(it))).append("</h3>");
			html.append("<p>Show this page for ").append(discount).append("% off your bill.</p>");
		} else {
			// a made-up rating between 3.0 and 5.0, from the views
			int rating = 30 + Integer.parseInt(it.views) % 21;
			html.append("<h3>Review: ").append(StubHttp.esc(title(it))).append("</h3>");
			html.append("<p>Our reviewer writes: ").append(StubHttp.esc(it.summary)).append("</p>");
			html.append("<p>Rating: ").append(rating / 10).append('.').append(rating % 10)
					.append(" / 5 from ").append(Integer.parseInt(it.views) / 100).append(" readers</p>");
		}
		html.append("</div>");
		StubHttp.json(ex, 200, StubHttp.obj("content", StubHttp.obj("entry", StubHttp.obj(
				"content_id", it.id,
				"title", it.title,
				"thumbnail", thumbnail(it),
				"share_url", shareUrl(it),
				"detail", html.toString()))));
	}

	/** The place or highlight gallery: 3-5 (place) or 2-5 (highlight) images; none when the section is off. */
	private void gallery(HttpExchange ex, Item it, String type) throws IOException {
		if (it == null) {
			error(ex, 404, "content not found");
			return;
		}
		String section = "hilight".equals(type) ? "hilight" : "place";
		int id = Integer.parseInt(it.id);
		int count = "place".equals(section) ? 3 + id % 3 : 2 + id % 4;
		List<Object> images = null;
		if (it.has(section)) {
			images = new ArrayList<Object>();
			for (int i = 1; i <= count; i++) {
				images.add(BASE + "/images/" + it.id + "-" + section + "-" + i + ".png");
			}
		}
		StubHttp.json(ex, 200, StubHttp.obj("content", StubHttp.obj("entry", StubHttp.obj(
				"content_id", it.id,
				"type", section,
				"title", it.title,
				"share_url", shareUrl(it),
				"image", images))));
	}

	private void sharePage(HttpExchange ex, Item it) throws IOException {
		if (it == null) {
			StubHttp.html(ex, 404, "<html><body>Not found</body></html>");
			return;
		}
		String t = StubHttp.esc(title(it));
		StubHttp.html(ex, 200, "<html><head><meta charset=\"UTF-8\"><title>" + t + "</title>"
				+ "<meta property=\"og:title\" content=\"" + t + "\">"
				+ "<meta property=\"og:url\" content=\"" + shareUrl(it) + "\">"
				+ "<meta property=\"og:image\" content=\"" + thumbnail(it) + "\">"
				+ "<meta property=\"og:description\" content=\"" + StubHttp.esc(it.summary) + "\"></head>"
				+ "<body><h1>" + t + "</h1><img src=\"" + thumbnail(it) + "\"><p>" + StubHttp.esc(it.summary)
				+ "</p></body></html>");
	}

	/** The hotel and rental-car pages that a detail's "webview_url" points to. */
	private void webPage(HttpExchange ex, String what, Item it) throws IOException {
		if (it == null || !it.has(what)) {
			StubHttp.html(ex, 404, "<html><body>Not found</body></html>");
			return;
		}
		String t = StubHttp.esc(title(it));
		String heading = "hotel".equals(what) ? "Hotels near " + t : "Rental cars for " + t;
		StubHttp.html(ex, 200, "<html><head><meta charset=\"UTF-8\"><title>" + heading + "</title></head><body><h1>"
				+ heading + "</h1><p>" + StubHttp.esc(it.summary) + "</p>"
				+ ("-".equals(it.lat) ? "" : "<p>Around " + it.lat + ", " + it.lon + "</p>") + "</body></html>");
	}

	/** The banner: one of the promotions, picked by the banner's name. */
	private void banner(HttpExchange ex, String path) throws IOException {
		List<Item> promotions = new ArrayList<Item>();
		for (Item it : items) {
			if ("promotion".equals(it.kind)) {
				promotions.add(it);
			}
		}
		if (promotions.isEmpty()) {
			StubHttp.html(ex, 200, "<html><body></body></html>");
			return;
		}
		Item it = promotions.get((path.hashCode() & 0x7fffffff) % promotions.size());
		StubHttp.html(ex, 200, "<html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "</head><body style=\"margin:0\"><a href=\"" + shareUrl(it) + "\"><img src=\"" + BASE + "/images/banner-"
				+ it.id + ".png\" style=\"width:100%\" alt=\"\"></a><div style=\"position:absolute;top:8px;left:8px\">"
				+ StubHttp.esc(title(it)) + "</div></body></html>");
	}

	private void image(HttpExchange ex, String name) throws IOException {
		if (!name.matches("[A-Za-z0-9_-]+")) {
			StubHttp.text(ex, 404, "Not found");
			return;
		}
		byte[] png = images.get(name);
		if (png == null) {
			png = name.startsWith("banner-") ? StubHttp.png(name, 320, 50) : StubHttp.png(name, 160, 120);
			images.put(name, png);
		}
		StubHttp.send(ex, 200, "image/png", png);
	}

	private void error(HttpExchange ex, int code, String message) throws IOException {
		StubHttp.json(ex, code, StubHttp.obj("response", StubHttp.obj(
				"status", "error", "code", String.valueOf(code), "message", message)));
	}

	private static String title(Item it) {
		return it.title.replace("&amp;", "&");
	}

	private static String thumbnail(Item it) {
		return BASE + "/images/" + it.kind + "-" + it.id + ".png";
	}

	private static String shareUrl(Item it) {
		return BASE + "/share/" + it.id;
	}
}
