package com.alrovio.mobile.android.callback;

/**
 * Answer of a request made through UtilHttpConnection, delivered on the main thread.
 */
public interface ResponseCallback {

	/** The body of a successful (200) answer and the type tag given with the request. */
	void rendercallback(String data, String type);

	/** Why the request failed: a non-200 status or the exception's message. */
	void errorcallback(String message);
}
