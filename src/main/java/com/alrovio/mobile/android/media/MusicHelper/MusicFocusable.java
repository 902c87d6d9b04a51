package com.alrovio.mobile.android.media.MusicHelper;

/**
 * Told by AudioFocusHelper when the audio focus is gained or lost.
 */
public interface MusicFocusable {

	/** The focus is back. */
	void onGainedAudioFocus();

	/** The focus is lost for a while; with canDuck, playing on at a low volume is allowed. */
	void onLostAudioFocus(boolean canDuck);

	/** The focus is lost for good: playback counts as paused. */
	void onLostAudioFocus();
}
