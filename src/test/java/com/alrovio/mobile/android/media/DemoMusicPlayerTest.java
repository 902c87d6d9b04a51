/*
 * Checks the music demo screen against a MusicPlayerService created in the test. Button clicks
 * send intents, the test hands them to the service, and the screen's state, title, time and seek
 * bar then reflect what the service reports. Bind requests from the screen are routed to this same
 * service, so the clicks and the displayed state go through one player.
 */
package com.alrovio.mobile.android.media;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubs.Device;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DemoMusicPlayerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MusicPlayerService service;
    private DemoMusicPlayer screen;

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Clicks the button and lets the service take the intent it was sent, as the system would. */
    private Intent click(int id, final String state) {
        // Robolectric only records startService calls, so the recorded intent is passed to
        // onStartCommand by hand; the wait ends once txtState matches, and the expected state
        // doubles as the failure message.
        screen.findViewById(id).performClick();
        Intent sent = shadowOf(app).getNextStartedService();
        service.onStartCommand(sent, 0, 1);
        assertTrue(state, Device.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(R.id.txtState).equals(state);
            }
        }));
        return sent;
    }

    @Test
    public void drivesTheServiceAndShowsItsStateTitleAndPosition() {
        Device.boot();
        service = Robolectric.buildService(MusicPlayerService.class).create().get();
        // Makes bindService from the screen connect to this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicPlayerService.class), service.onBind(null));
        screen = Robolectric.buildActivity(DemoMusicPlayer.class).setup().get();
        Device.idle(100);
        // Setup may have started the service; clearing the record makes click read the button's
        // own intent first.
        shadowOf(app).clearStartedServices();
        assertEquals("Stopped", text(R.id.txtState));
        assertEquals("00:00 / 00:00", text(R.id.txtTime));

        screen.findViewById(R.id.btnGenMusic).performClick();
        ((TextView) screen.findViewById(R.id.txt_content_id)).setText("2072917");
        Intent play = click(R.id.btnPlay, "Error : Data Not Found");
        assertEquals("Song 2072917", play.getStringExtra("title"));
        assertEquals("6", play.getStringExtra("project_id"));
        assertFalse(play.hasExtra("url"));

        screen.findViewById(R.id.btnGenLive).performClick();
        // Play after the live preset carries a ready url, and the title shows that URL's file
        // name.
        play = click(R.id.btnPlay, "Playing");
        assertEquals("http://www.streaming.example/media/2072916.mp4", play.getStringExtra("url"));
        assertEquals("2072916.mp4", text(R.id.txtTitle));
        assertEquals(View.GONE, screen.findViewById(R.id.pgbPlayControl).getVisibility());
        // The 180000 ms duration shows as 03:00, and after 1100 ms of playback the position shows
        // as 00:01.
        Device.idle(1100);
        assertEquals("00:01 / 03:00", text(R.id.txtTime));

        SeekBar bar = (SeekBar) screen.findViewById(R.id.seekBar);
        // The seek bar only sends on stop-tracking, and that intent must also be handed to the
        // service by hand; 120000 ms is 02:00, so a second later the time starts with 02:0.
        bar.setProgress(120000);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        Intent seek = shadowOf(app).getNextStartedService();
        assertEquals(120000, seek.getIntExtra("seekto", 0));
        service.onStartCommand(seek, 0, 1);
        Device.idle(1000);
        assertTrue(text(R.id.txtTime), text(R.id.txtTime).startsWith("02:0"));

        click(R.id.btnPause, "Paused");
        // A second Pause press resumes, so the button toggles between the two states.
        click(R.id.btnPause, "Playing");
        click(R.id.btnStop, "Stopped");
        assertEquals("00:00 / 00:00", text(R.id.txtTime));
    }
}
