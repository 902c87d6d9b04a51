/*
 * Keeps the app's facts in static fields shared by every caller, so a later startStatistic
 * replaces what all later hits carry. Each tracking call joins those facts with the screen, title
 * and device details into one parameter map for a GET to the statistics service.
 */
package com.alrovio.mobile.android.access_blocking.util;

import android.content.Context;
import android.os.Build;

import com.alrovio.mobile.android.util.http.UtilHttpConnection;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Page views for the statistics service. startStatistic keeps the app's facts; each tracking call
 * then sends one hit in the background. Before startStatistic, tracking does nothing.
 */
public class Statistic {
	private static final String HOST = "stats.alrovio.example";
	private static final int TIMEOUT = 15000;

	private static Context context;
	private static String cacheName;
	private static String userId;
	private static String appId;
	private static String appVersion;

	public static void startStatistic(Context ctx, String cacheName, String userId, String appId, String appVersion) {
		// The application context is kept instead of ctx itself, so this static field does not
		// hold on to an activity after it has finished.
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
		// Any exception from the lookup is swallowed, so the hit is still sent, with an empty
		// imei.
		try {
			imei = TrueAppUtility.getIMEI(context);
		} catch (Exception e) {
			imei = "";
		}
		// LinkedHashMap keeps the parameters in the order they are put.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("app_id", appId);
		params.put("app_version", appVersion);
		params.put("user_id", userId);
		params.put("cache", cacheName);
		params.put("screen", screen);
		params.put("title", title);
		params.put("imei", imei);
		params.put("os", "android");
		params.put("os_version", Build.VERSION.RELEASE);
		params.put("model", Build.MODEL);
		params.put("operator", TrueAppUtility.getSimOperator(context));
		params.put("network", TrueAppUtility.checkNeyworkType(context));
		// No callback is passed, so this class never sees the answer or a failure of the hit.
		UtilHttpConnection.get(context, "http://" + HOST + "/statistic/track", null, "STATISTIC", params, TIMEOUT,
				null, true, false);
	}
}
