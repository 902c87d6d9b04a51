package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Starts the replacements of the servers the app calls: HTTP on 127.0.0.1:80, dispatched by the
 * Host header, and HTTPS on 127.0.0.1:443 for graph.facebook.com. The system property stub.data
 * names the data folder (stubs/data), stub.keystore the JKS (password "changeit") of the HTTPS
 * server. All threads are daemons, so the JVM can exit.
 */
public final class StubServers {

	private static final String PASSWORD = "changeit";
	/** Set once the servers run in this JVM (also seen by other class loaders, e.g. another Robolectric sandbox). */
	private static final String RUNNING = "stubs.servers.running";

	static final List<Map<String, String>> HITS = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	static final List<Map<String, String>> COMMENTS = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<String>());
	private static final Map<String, Object[]> FAILURES = Collections.synchronizedMap(new HashMap<String, Object[]>());

	private static boolean started;

	private StubServers() {
	}

	public static synchronized void start() {
		if (started || System.getProperty(RUNNING) != null) {
			started = true;
			return;
		}
		try {
			File data = new File(System.getProperty("stub.data", "stubs/data"));
			TravelPortalServer portal = new TravelPortalServer(data);
			AlrovioServers alrovio = new AlrovioServers(data);
			MediaServers media = new MediaServers(data);
			final Map<String, HttpHandler> hosts = new HashMap<String, HttpHandler>();
			hosts.put(TravelPortalServer.HOST, portal);
			hosts.put(TravelPortalServer.ADS_HOST, portal);
			hosts.put(AlrovioServers.ACCESS_HOST, alrovio);
			hosts.put(AlrovioServers.STATS_HOST, alrovio);
			hosts.put(MediaServers.TIME_HOST, media);
			hosts.put(MediaServers.STREAM_HOST, media);
			hosts.put("stats.example", new HttpHandler() {
				// the analytics host named at start-up: nothing is sent there, anything is acknowledged
				public void handle(HttpExchange ex) throws IOException {
					StubHttp.text(ex, 200, "OK");
				}
			});
			final FacebookGraphServer graph = new FacebookGraphServer(data);

			ExecutorService executor = Executors.newFixedThreadPool(8, new ThreadFactory() {
				private final AtomicInteger n = new AtomicInteger();

				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "stub-server-" + n.incrementAndGet());
					t.setDaemon(true);
					return t;
				}
			});
			InetAddress loopback = InetAddress.getLoopbackAddress();
			final HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 64);
			http.createContext("/", new HttpHandler() {
				public void handle(HttpExchange ex) throws IOException {
					dispatch(ex, hosts.get(host(ex)), "http");
				}
			});
			http.setExecutor(executor);

			final HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 64);
			https.setHttpsConfigurator(new HttpsConfigurator(sslContext(System.getProperty("stub.keystore"))));
			https.createContext("/", new HttpHandler() {
				public void handle(HttpExchange ex) throws IOException {
					dispatch(ex, FacebookGraphServer.HOST.equals(host(ex)) ? graph : null, "https");
				}
			});
			https.setExecutor(executor);

			// The servers' dispatcher threads take the daemon state of the thread that starts them.
			Thread starter = new Thread(new Runnable() {
				public void run() {
					http.start();
					https.start();
				}
			}, "stub-server-start");
			starter.setDaemon(true);
			starter.start();
			starter.join();
			System.setProperty(RUNNING, "true");
			started = true;
		} catch (Exception e) {
			throw new IllegalStateException("The server replacements could not start", e);
		}
	}

	private static SSLContext sslContext(String keystore) throws Exception {
		if (keystore == null) {
			throw new IllegalStateException("system property stub.keystore is not set");
		}
		KeyStore ks = KeyStore.getInstance("JKS");
		InputStream in = new FileInputStream(keystore);
		try {
			ks.load(in, PASSWORD.toCharArray());
		} finally {
			in.close();
		}
		// the JDK's own TLS, also when a sandbox (Robolectric) has put another provider first
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		kmf.init(ks, PASSWORD.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
		ssl.init(kmf.getKeyManagers(), null, null);
		return ssl;
	}

	private static void dispatch(HttpExchange ex, HttpHandler handler, String scheme) {
		String query = ex.getRequestURI().getRawQuery();
		String request = scheme + "://" + host(ex) + ex.getRequestURI().getRawPath() + (query == null ? "" : "?" + query);
		REQUESTS.add(request);
		try {
			Object[] failure = failure(request);
			if (failure != null) {
				StubHttp.text(ex, (Integer) failure[0], (String) failure[1]);
			} else if (handler == null) {
				StubHttp.text(ex, 404, "Unknown host " + host(ex));
			} else {
				handler.handle(ex);
			}
		} catch (Throwable t) {
			t.printStackTrace();
			try {
				StubHttp.text(ex, 500, "Server error: " + t);
			} catch (Throwable ignored) {
				// the answer had already begun
			}
		} finally {
			ex.close();
		}
	}

	private static Object[] failure(String request) {
		synchronized (FAILURES) {
			for (Map.Entry<String, Object[]> f : FAILURES.entrySet()) {
				if (request.contains(f.getKey())) {
					return f.getValue();
				}
			}
		}
		return null;
	}

	/**
	 * A server's failure, for a test: until {@link #clearFailures()}, every request whose
	 * scheme://host/path?query contains the text is answered with this status and text body.
	 */
	public static void fail(String text, int status, String body) {
		FAILURES.put(text, new Object[] {status, body});
	}

	public static void clearFailures() {
		FAILURES.clear();
	}

	/** The request's host name, without port, in lower case. */
	static String host(HttpExchange ex) {
		String host = ex.getRequestHeaders().getFirst("Host");
		if (host == null) {
			return "";
		}
		int colon = host.lastIndexOf(':');
		if (colon > 0 && host.indexOf(']') < colon) {
			host = host.substring(0, colon);
		}
		return host.trim().toLowerCase();
	}

	/** The statistics hits received, in order: each the query parameters of one hit. */
	public static List<Map<String, String>> statisticHits() {
		synchronized (HITS) {
			return new ArrayList<Map<String, String>>(HITS);
		}
	}

	/**
	 * The comments posted to the Graph stand-in, in order: each with object (og id), url, id,
	 * from_id, from_name, message and created_time.
	 */
	public static List<Map<String, String>> postedComments() {
		synchronized (COMMENTS) {
			return new ArrayList<Map<String, String>>(COMMENTS);
		}
	}

	/**
	 * The media URLs the stream service hands out (through its playlists), one per stream of
	 * streams.txt, e.g. http://www.streaming.example/media/104614.mp4. Read from the data file, so
	 * it needs no running server.
	 */
	public static List<String> mediaUrls() {
		try {
			return MediaServers.mediaUrls(new File(System.getProperty("stub.data", "stubs/data")));
		} catch (IOException e) {
			throw new IllegalStateException("streams.txt could not be read", e);
		}
	}

	/** Every request received, in order, as scheme://host/path?query (raw). */
	public static List<String> requests() {
		synchronized (REQUESTS) {
			return new ArrayList<String>(REQUESTS);
		}
	}

	/** Whether a request of this path (e.g. "/statistic/track" or "/v2.2/me") was received on any host. */
	public static boolean received(String path) {
		synchronized (REQUESTS) {
			for (String r : REQUESTS) {
				int start = r.indexOf('/', r.indexOf("://") + 3);
				int q = r.indexOf('?', start);
				if (r.substring(start, q < 0 ? r.length() : q).equals(path)) {
					return true;
				}
			}
		}
		return false;
	}
}
