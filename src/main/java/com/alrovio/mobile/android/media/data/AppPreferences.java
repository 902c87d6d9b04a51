package com.alrovio.mobile.android.media.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the steps of the last stream request, so the demo form can show them.
 */
public class AppPreferences {
	private static final String KEY_LAST_LOG = "last_log";
	private SharedPreferences appSharedPrefs;

	public AppPreferences(Context context) {
		appSharedPrefs = context.getSharedPreferences(context.getPackageName() + ".Streaming", Context.MODE_PRIVATE);
	}

	public String getLastLog() {
		return appSharedPrefs.getString(KEY_LAST_LOG, "");
	}

	public void setLastLog(String log) {
		appSharedPrefs.edit().putString(KEY_LAST_LOG, log).commit();
	}

	/** Adds one step on a new line after the ones already kept. */
	public void appendLog(String log) {
		String last = getLastLog();
		setLastLog(last.length() == 0 ? log : last + "\n\n" + log);
	}
}
