/*
 * One static switch is shared by the whole process: logging starts off, and setIsLoggable turns
 * every method on or off at once.
 */
package com.alrovio.mobile.android.media.util;

import android.util.Log;

/**
 * The media library's log: writes to android.util.Log only while logging is switched on.
 */
public class LOG_Streaming {
	private static boolean isLoggable = false;

	public static boolean isLoggable() {
		return isLoggable;
	}

	public static void setIsLoggable(boolean loggable) {
		isLoggable = loggable;
	}

	public static void v(String tag, String msg) {
		// String.valueOf turns a null message into the text null, which android.util.Log would
		// otherwise refuse.
		if (isLoggable) Log.v(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		if (isLoggable) Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		if (isLoggable) Log.i(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		if (isLoggable) Log.w(tag, String.valueOf(msg));
	}

	/**
	 * The throwable's stack trace is logged with the message.
	 */
	public static void w(String tag, String msg, Throwable tr) {
		if (isLoggable) Log.w(tag, String.valueOf(msg), tr);
	}

	public static void e(String tag, String msg) {
		if (isLoggable) Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (isLoggable) Log.e(tag, String.valueOf(msg), tr);
	}
}
