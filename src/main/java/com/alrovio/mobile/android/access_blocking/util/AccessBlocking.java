package com.alrovio.mobile.android.access_blocking.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alrovio.mobile.android.access_blocking.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Asks the access-check service whether this app and version may run. Allowed: the next intent
 * is started and the calling activity finishes. Refused: a dialog shows the service's page; its
 * close button starts the other intent when that names a target, otherwise finishes the activity.
 * When the service cannot be reached or answers something unreadable, the app goes on as allowed,
 * since the caller has handed its only way on to this check.
 */
public class AccessBlocking {
	private static final String TAG = "AccessBlocking";
	private static final String HOST = "access.alrovio.example";
	private static final int TIMEOUT = 15000;

	private Context context;
	private Intent next;
	private Intent other;

	private AccessBlocking(Context context, Intent next, Intent other) {
		this.context = context;
		this.next = next;
		this.other = other;
	}

	/**
	 * @param next  started when access is allowed
	 * @param other started by the refusal dialog's close button, if it names a component
	 */
	public static AccessBlocking getInstance(Context context, Intent next, Intent other) {
		return new AccessBlocking(context, next, other);
	}

	/** Offline: the network gate's dialog answers and nothing is asked. */
	public void checking(String appName, String appVersion, String imei, String platform) {
		if (!TrueAppUtility.exitIfNetworkNotAvailable(context)) {
			return;
		}
		new CheckTask().execute(appName, appVersion, imei, platform);
	}

	private class CheckTask extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... param) {
			HttpURLConnection conn = null;
			try {
				String url = "http://" + HOST + "/access_blocking/check"
						+ "?app=" + encode(param[0])
						+ "&version=" + encode(param[1])
						+ "&imei=" + encode(param[2])
						+ "&platform=" + encode(param[3]);
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(TIMEOUT);
				conn.setReadTimeout(TIMEOUT);
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					Log.w(TAG, "access check answered " + conn.getResponseCode());
					return null;
				}
				return new JSONObject(read(conn.getInputStream()));
			} catch (Exception e) {
				Log.w(TAG, "access check failed", e);
				return null;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if (result != null && "block".equals(result.optString("status"))) {
				showBlocked(result.optString("url"));
			} else {
				goNext();
			}
		}
	}

	private void goNext() {
		if (!(context instanceof Activity)) {
			next.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(next);
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}

	private void showBlocked(String url) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.webview_dialog);
		dialog.setCancelable(false);

		WebView webview = (WebView) dialog.findViewById(R.id.webviewContent);
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(url);

		dialog.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (other != null && other.getComponent() != null) {
					context.startActivity(other);
				} else if (context instanceof Activity) {
					// no other way on: the blocked app closes
					((Activity) context).finish();
				}
			}
		});
		dialog.show();
	}

	private static String encode(String value) throws java.io.UnsupportedEncodingException {
		return URLEncoder.encode(value == null ? "" : value, "UTF-8");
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
