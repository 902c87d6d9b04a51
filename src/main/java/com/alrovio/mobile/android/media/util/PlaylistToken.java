package com.alrovio.mobile.android.media.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * The tokens of a stream request.
 */
public class PlaylistToken {

	/** Base64 (with padding, no line breaks) of the text's UTF-8 bytes. */
	public static String genBase64(String s) {
		try {
			return Base64.encodeToString(s.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	/** Base64 of the text's UTF-8 bytes, each XORed with the key's UTF-8 bytes repeated. */
	public static String genBase64New(String s, String key) throws UnsupportedEncodingException {
		byte[] data = s.getBytes("UTF-8");
		byte[] k = key.getBytes("UTF-8");
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			out[i] = (byte) (data[i] ^ k[i % k.length]);
		}
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}
}
