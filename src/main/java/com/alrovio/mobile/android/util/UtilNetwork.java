package com.alrovio.mobile.android.util;

import android.content.Context;

import com.alrovio.mobile.android.access_blocking.util.TrueAppUtility;

public class UtilNetwork {

	/**
	 * The network value sent with a stream request: "wifi", "3g", the connected network's type
	 * number, or "not connect".
	 */
	public static String getNetworkType(Context context) {
		return TrueAppUtility.checkNeyworkType(context);
	}
}
