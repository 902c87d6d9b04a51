package com.alrovio.mobile.android.util.http;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alrovio.mobile.android.callback.ResponseCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Plain HTTP GET for the libraries. The answer goes to the callback: the body of a 200 answer to
 * rendercallback with the type tag, anything else to errorcallback.
 */
public class UtilHttpConnection {
	private static final String TAG = "UtilHttpConnection";
	private static final int DEFAULT_TIMEOUT = 30000;

	/**
	 * @param headers  request headers, or null
	 * @param type     tag handed back to rendercallback
	 * @param params   query parameters added to the url (URL-encoded), or null
	 * @param timeout  connect and read timeout in ms, 0 for the default (30 s)
	 * @param async    true: the request runs in the background and the callback comes on the
	 *                 main thread; false: both run on the calling thread
	 * @param log      log the request and its answer
	 */
	public static void get(Context context, String url, Map<String, String> headers, final String type,
			Map<String, String> params, int timeout, final ResponseCallback callback, boolean async,
			final boolean log) {
		final Request request = new Request(withParams(url, params), headers, timeout > 0 ? timeout : DEFAULT_TIMEOUT, log);
		if (async) {
			new AsyncTask<Void, Void, Request>() {
				@Override
				protected Request doInBackground(Void... v) {
					request.execute();
					return request;
				}

				@Override
				protected void onPostExecute(Request result) {
					deliver(result, type, callback);
				}
			}.execute();
		} else {
			request.execute();
			deliver(request, type, callback);
		}
	}

	private static void deliver(Request request, String type, ResponseCallback callback) {
		if (callback == null) {
			return;
		}
		if (request.error == null) {
			callback.rendercallback(request.body, type);
		} else {
			callback.errorcallback(request.error);
		}
	}

	private static String withParams(String url, Map<String, String> params) {
		if (params == null || params.isEmpty()) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url);
		char sep = url.indexOf('?') == -1 ? '?' : '&';
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				sb.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
				sep = '&';
			}
		} catch (Exception e) {
		}
		return sb.toString();
	}

	private static class Request {
		final String url;
		final Map<String, String> headers;
		final int timeout;
		final boolean log;
		String body;
		String error;

		Request(String url, Map<String, String> headers, int timeout, boolean log) {
			this.url = url;
			this.headers = headers;
			this.timeout = timeout;
			this.log = log;
		}

		void execute() {
			HttpURLConnection conn = null;
			try {
				if (log) Log.d(TAG, "GET " + url);
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(timeout);
				conn.setReadTimeout(timeout);
				if (headers != null) {
					for (Map.Entry<String, String> e : headers.entrySet()) {
						conn.setRequestProperty(e.getKey(), e.getValue());
					}
				}
				int code = conn.getResponseCode();
				if (code == HttpURLConnection.HTTP_OK) {
					body = read(conn.getInputStream());
					if (log) Log.d(TAG, "200 " + body);
				} else {
					error = "rescode : " + code;
					if (log) Log.w(TAG, error + " for " + url);
				}
			} catch (Exception e) {
				error = e.toString();
				if (log) Log.w(TAG, "GET failed: " + url, e);
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		private static String read(InputStream in) throws java.io.IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			try {
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				in.close();
			}
			return out.toString("UTF-8");
		}
	}
}
