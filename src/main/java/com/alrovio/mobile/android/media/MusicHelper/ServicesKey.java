package com.alrovio.mobile.android.media.MusicHelper;

/**
 * The actions of MusicPlayerService, built on the host app's package name.
 */
public class ServicesKey {
	public String packageName = "";

	public String ACTION_PLAY() {
		return packageName + ".ACTION_PLAY";
	}

	public String ACTION_RESUME() {
		return packageName + ".ACTION_RESUME";
	}

	public String ACTION_PAUSE() {
		return packageName + ".ACTION_PAUSE";
	}

	public String ACTION_STOP() {
		return packageName + ".ACTION_STOP";
	}

	public String ACTION_SEEKTO() {
		return packageName + ".ACTION_SEEKTO";
	}

	/** The action of the service's state, position and error broadcasts. */
	public String ACTION_MUSIC_SERVICE() {
		return packageName + ".ACTION_MUSIC_SERVICE";
	}
}
