package com.alrovio.mobile.android.media.MusicHelper;

import android.content.ComponentName;
import android.media.AudioManager;
import android.util.Log;

/**
 * Makes a receiver (MusicIntentReceiver) the target of the media buttons.
 */
public class MediaButtonHelper {
	private static final String TAG = "MediaButtonHelper";

	@SuppressWarnings("deprecation")
	public static void registerMediaButtonEventReceiverCompat(AudioManager audioManager, ComponentName receiver) {
		try {
			audioManager.registerMediaButtonEventReceiver(receiver);
		} catch (Exception e) {
			// the media buttons are a convenience: playback goes on without them
			Log.w(TAG, "registerMediaButtonEventReceiver failed", e);
		}
	}
}
