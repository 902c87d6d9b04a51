package com.alrovio.mobile.android.media.MusicHelper;

import android.content.Context;
import android.media.AudioManager;

/**
 * Asks for and gives up the music stream's audio focus, and passes focus changes to a
 * MusicFocusable.
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
	AudioManager mAM;
	MusicFocusable mFocusable;

	public AudioFocusHelper(Context ctx, MusicFocusable focusable) {
		mAM = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
		mFocusable = focusable;
	}

	/** True when the focus was granted. */
	public boolean requestFocus() {
		return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAM.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN);
	}

	/** True when the focus was given up. */
	public boolean abandonFocus() {
		return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAM.abandonAudioFocus(this);
	}

	/**
	 * A transient loss pauses the player but keeps the Playing state, so playback resumes when
	 * the focus comes back. A permanent loss pauses the player too and then marks the state
	 * Paused, so it stays paused.
	 */
	@Override
	public void onAudioFocusChange(int focusChange) {
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_GAIN:
			mFocusable.onGainedAudioFocus();
			break;
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			mFocusable.onLostAudioFocus(false);
			break;
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			mFocusable.onLostAudioFocus(true);
			break;
		case AudioManager.AUDIOFOCUS_LOSS:
			mFocusable.onLostAudioFocus(false);
			mFocusable.onLostAudioFocus();
			break;
		default:
		}
	}
}
