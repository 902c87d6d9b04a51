/*
 * Builds each action name on this app's package with ServicesKey, as the player screen does, and
 * hands it to MusicPlayerService through startService. The service then gets button presses and
 * the unplug event as ordinary action intents.
 */
package com.alrovio.mobile.android.media.MusicHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.alrovio.mobile.android.media.MusicPlayerService;

/**
 * Turns the media buttons and the headphones being unplugged into MusicPlayerService's actions.
 */
public class MusicIntentReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ServicesKey key = new ServicesKey();
		key.packageName = context.getPackageName();

		if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
			// headphones unplugged: do not go on through the speaker
			sendAction(context, key.ACTION_PAUSE());
		} else if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
			// Only key-down events act, so a press delivered as down then up fires once; a missing
			// key event is ignored.
			KeyEvent keyEvent = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
			if (keyEvent == null || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
				return;
			}
			switch (keyEvent.getKeyCode()) {
			case KeyEvent.KEYCODE_HEADSETHOOK:
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			case KeyEvent.KEYCODE_MEDIA_PLAY:
				// ACTION_RESUME toggles between playing and paused
				sendAction(context, key.ACTION_RESUME());
				break;
			case KeyEvent.KEYCODE_MEDIA_PAUSE:
				sendAction(context, key.ACTION_PAUSE());
				break;
			case KeyEvent.KEYCODE_MEDIA_STOP:
				sendAction(context, key.ACTION_STOP());
				break;
			// Other keys, such as next or previous, do nothing.
			default:
			}
		}
	}

	private void sendAction(Context context, String action) {
		context.startService(new Intent(context, MusicPlayerService.class).setAction(action));
	}
}
