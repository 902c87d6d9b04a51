package com.alrovio.mobile.android.access_blocking.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alrovio.mobile.android.access_blocking.R;
import com.alrovio.mobile.android.callback.ResponseCallback;
import com.alrovio.mobile.android.util.http.UtilHttpConnection;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the access-check service whether this app and version may run. Allowed: the next intent
 * is started and the calling activity finishes. Refused: a dialog shows the service's page; its
 * close button starts the other intent when that names a target, otherwise finishes the activity.
 * When the service cannot be reached or answers something unreadable, the app goes on as allowed,
 * since the caller has handed its only way on to this check.
 */
public class AccessBlocking implements ResponseCallback {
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
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("app", appName);
		params.put("version", appVersion);
		params.put("imei", imei);
		params.put("platform", platform);
		UtilHttpConnection.get(context, "http://" + HOST + "/access_blocking/check", null, "ACCESS_CHECK", params,
				TIMEOUT, this, true, false);
	}

	@Override
	public void rendercallback(String data, String type) {
		try {
			JSONObject result = new JSONObject(data);
			if ("block".equals(result.optString("status"))) {
				showBlocked(result.optString("url"));
				return;
			}
		} catch (JSONException e) {
			Log.w(TAG, "access check answered " + data, e);
		}
		goNext();
	}

	@Override
	public void errorcallback(String message) {
		Log.w(TAG, "access check failed: " + message);
		goNext();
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
}
