package com.alrovio.mobile.android.access_blocking.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Page views for the statistics service. startStatistic keeps the app's facts; each tracking call
 * then sends one hit in the background. Before startStatistic, tracking does nothing.
 */
public class Statistic {
	private static final String TAG = "Statistic";
	private static final String HOST = "stats.alrovio.example";
	private static final int TIMEOUT = 15000;

	private static Context context;
	private static String cacheName;
	private static String userId;
	private static String appId;
	private static String appVersion;

	public static void startStatistic(Context ctx, String cacheName, String userId, String appId, String appVersion) {
		Statistic.context = ctx.getApplicationContext();
		Statistic.cacheName = cacheName;
		Statistic.userId = userId;
		Statistic.appId = appId;
		Statistic.appVersion = appVersion;
	}

	public static void tracking(String screen, String title) {
		if (context == null) {
			return;
		}
		String imei;
		try {
			imei = TrueAppUtility.getIMEI(context);
		} catch (Exception e) {
			imei = "";
		}
		final String url = "http://" + HOST + "/statistic/track"
				+ "?app_id=" + encode(appId)
				+ "&app_version=" + encode(appVersion)
				+ "&user_id=" + encode(userId)
				+ "&cache=" + encode(cacheName)
				+ "&screen=" + encode(screen)
				+ "&title=" + encode(title)
				+ "&imei=" + encode(imei)
				+ "&os=android"
				+ "&os_version=" + encode(Build.VERSION.RELEASE)
				+ "&model=" + encode(Build.MODEL)
				+ "&operator=" + encode(TrueAppUtility.getSimOperator(context))
				+ "&network=" + encode(TrueAppUtility.checkNeyworkType(context));

		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					int code = conn.getResponseCode();
					conn.getInputStream().close();
					Log.d(TAG, "tracking " + code);
				} catch (Exception e) {
					Log.w(TAG, "tracking failed", e);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}, "Statistic").start();
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
