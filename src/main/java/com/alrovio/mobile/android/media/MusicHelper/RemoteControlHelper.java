package com.alrovio.mobile.android.media.MusicHelper;

import android.media.AudioManager;
import android.util.Log;

/**
 * Registers a RemoteControlClientCompat (lock screen controls) with the AudioManager.
 */
public class RemoteControlHelper {
	private static final String TAG = "RemoteControlHelper";

	@SuppressWarnings("deprecation")
	public static void registerRemoteControlClient(AudioManager audioManager, RemoteControlClientCompat client) {
		try {
			audioManager.registerRemoteControlClient(client.getActualRemoteControlClient());
		} catch (Exception e) {
			// the remote controls are a convenience: playback goes on without them
			Log.w(TAG, "registerRemoteControlClient failed", e);
		}
	}
}
