/*
 * Checks how the media-button and audio-noisy receiver turns broadcasts into MusicPlayerService
 * start commands. Play-type keys resume, the pause and stop keys map to their own actions, noisy
 * audio pauses, and anything else starts no service.
 */
package com.alrovio.mobile.android.media.MusicHelper;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.alrovio.mobile.android.media.MusicPlayerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicIntentReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the started service's action with the package name and the one separator character
     * after it cut off, so a package-prefixed ACTION_PAUSE comes back as ACTION_PAUSE; returns
     * null when the receiver started nothing.
     */
    private String receive(Intent intent) {
        new MusicIntentReceiver().onReceive(app, intent);
        Intent started = shadowOf(app).getNextStartedService();
        if (started == null) {
            return null;
        }
        assertEquals(MusicPlayerService.class.getName(), started.getComponent().getClassName());
        return started.getAction().substring(app.getPackageName().length() + 1);
    }

    private String key(int action, int code) {
        return receive(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, code)));
    }

    @Test
    public void mediaKeysAndNoisyMapToServiceActions() {
        assertEquals("ACTION_RESUME", key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
        assertEquals("ACTION_RESUME", key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        assertEquals("ACTION_RESUME", key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY));
        assertEquals("ACTION_PAUSE", key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
        assertEquals("ACTION_STOP", key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP));
        // Only key-down events of mapped codes count: the next key, a key-up and a media-button
        // intent without a key event all start nothing.
        assertNull(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
        assertNull(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        assertNull(receive(new Intent(Intent.ACTION_MEDIA_BUTTON)));
        // Audio becoming noisy, as when headphones are unplugged, maps to a pause.
        assertEquals("ACTION_PAUSE", receive(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY)));
    }
}
