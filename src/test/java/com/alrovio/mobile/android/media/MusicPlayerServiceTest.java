/*
 * Exercises MusicPlayerService directly. Each test creates the service, gets its AIDL interface
 * from onBind, and sends commands as start intents whose actions come from ServicesKey. Results
 * are read from the binder, the service's player, its foreground notification and the broadcasts
 * it sends. Robolectric records every broadcast, and the helpers filter them by the music-service
 * action and a CMD extra, so state history, position ticks and errors can be counted. Covered
 * cases are playing a URL, resolving a content id, pause, resume, seek, stop, audio focus and a
 * stream that cannot be opened.
 */
package com.alrovio.mobile.android.media;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

import com.alrovio.mobile.android.media.MusicHelper.ServicesKey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.Device;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerServiceTest {

    private static final String SONG = "http://www.streaming.example/media/2072916.mp4";

    private Application app;
    private ServicesKey key;
    private MusicPlayerService service;
    private AidlMusicService bound;

    @Before
    public void setUp() {
        Device.boot();
        app = RuntimeEnvironment.getApplication();
        key = new ServicesKey();
        // The key is given the app's package name before any action or broadcast name is read from
        // it.
        key.packageName = app.getPackageName();
        service = Robolectric.buildService(MusicPlayerService.class).create().get();
        bound = AidlMusicService.Stub.asInterface(service.onBind(new Intent(app, MusicPlayerService.class)));
    }

    /**
     * Delivers an intent as the system would for startService, always with start id 1.
     */
    private void send(Intent intent) {
        service.onStartCommand(intent, 0, 1);
    }

    private Intent action(String action) {
        return new Intent(app, MusicPlayerService.class).setAction(action);
    }

    /**
     * Keeps, in send order, the broadcasts of the music-service action whose CMD extra equals cmd;
     * the recorded list covers everything since setup, so counts are cumulative within a test.
     */
    private List<Intent> broadcasts(String cmd) {
        List<Intent> list = new ArrayList<Intent>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (key.ACTION_MUSIC_SERVICE().equals(i.getAction()) && cmd.equals(i.getStringExtra("CMD"))) {
                list.add(i);
            }
        }
        return list;
    }

    private List<String> states() {
        List<String> list = new ArrayList<String>();
        for (Intent i : broadcasts("CMD_STATE_CHANGED")) {
            list.add(i.getStringExtra("MusicState"));
        }
        return list;
    }

    /**
     * Plays SONG by URL with a title and desc, then waits until the binder reports Playing.
     */
    private void playUrl() {
        send(action(key.ACTION_PLAY()).putExtra("url", SONG).putExtra("title", "Song").putExtra("desc", "Artist"));
        assertTrue(Device.idleUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "Playing".equals(bound.getCurrentState());
            }
        }));
    }

    /**
     * Inflates the last foreground notification's RemoteViews to read one of its text views.
     */
    private String notificationText(int id) {
        Notification n = shadowOf(service).getLastForegroundNotification();
        return ((TextView) n.contentView.apply(app, null).findViewById(id)).getText().toString();
    }

    @Test
    public void playsAUrlWithNotificationBroadcastsAndBinder() throws Exception {
        playUrl();
        assertTrue(service.mPlayer.isPlaying());
        // Preparing is broadcast before Playing, and the second state broadcast carries the title.
        assertEquals("[Preparing, Playing]", states().toString());
        assertEquals("Song", broadcasts("CMD_STATE_CHANGED").get(1).getStringExtra("Title"));
        assertEquals("Song", bound.getTitle());
        assertEquals("Artist", bound.getDesc());
        assertEquals(180000, bound.getMusicDuration());

        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals("Song", n.tickerText);
        assertEquals("(Playing)", notificationText(R.id.txtDesc));
        assertEquals(View.VISIBLE, n.contentView.apply(app, null).findViewById(R.id.btnStop).getVisibility());
        assertEquals(DemoMusicPlayer.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // 2100 ms of playing gives two position ticks, so ticks come about once a second and
        // report the 180000 ms duration.
        Device.idle(2100);
        List<Intent> ticks = broadcasts("CMD_UPDATE_POSITION");
        assertEquals(2, ticks.size());
        assertEquals(180000, ticks.get(1).getIntExtra("Duration", 0));
        assertTrue(ticks.get(1).getIntExtra("Position", 0) >= 1000);

        send(action(key.ACTION_PAUSE()));
        assertFalse(service.mPlayer.isPlaying());
        assertEquals("Paused", bound.getCurrentState());
        assertEquals("(Paused)", notificationText(R.id.txtDesc));
        // Pausing stops the ticks: after two more seconds the count is still 2.
        Device.idle(2000);
        assertEquals(2, broadcasts("CMD_UPDATE_POSITION").size());

        send(action(key.ACTION_RESUME()));
        assertTrue(service.mPlayer.isPlaying());
        assertEquals("Playing", bound.getCurrentState());
        // A second RESUME while already playing pauses, so RESUME acts as a toggle.
        send(action(key.ACTION_RESUME()));
        assertEquals("Paused", bound.getCurrentState());

        // Stop releases the player, resets the position to 0, leaves the foreground, stops the
        // service, and broadcasts Stopped last.
        send(action(key.ACTION_STOP()));
        assertEquals("Stopped", bound.getCurrentState());
        assertNull(service.mPlayer);
        assertEquals(0, bound.getCurrentPosition());
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals("Stopped", states().get(states().size() - 1));
    }

    @Test
    public void playsAContentIdThroughTheStreamServiceAndBroadcastsItsError() throws Exception {
        // With no url extra, the service asks the stream server for the content's play URL, and
        // the player's data source becomes that URL.
        send(action(key.ACTION_PLAY()).putExtra("content_id", "2072916").putExtra("product_id", "2072889")
                .putExtra("project_id", "6").putExtra("scope", "platform").putExtra("content_type", "audio")
                .putExtra("lifestyle", "song").putExtra("title", "Song 2072916"));
        assertTrue(Device.idleUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "Playing".equals(bound.getCurrentState());
            }
        }));
        assertEquals(DataSource.toDataSource(SONG), shadowOf(service.mPlayer).getDataSource());

        // The server does not know 2072917 and answers Data Not Found; that message arrives in a
        // CMD_STREAMING_ERROR broadcast.
        send(action(key.ACTION_PLAY()).putExtra("content_id", "2072917").putExtra("product_id", "2072889")
                .putExtra("project_id", "6").putExtra("scope", "platform").putExtra("content_type", "audio")
                .putExtra("lifestyle", "song").putExtra("title", "Song 2072917"));
        assertTrue(Device.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !broadcasts("CMD_STREAMING_ERROR").isEmpty();
            }
        }));
        assertEquals("Data Not Found", broadcasts("CMD_STREAMING_ERROR").get(0).getStringExtra("message"));
    }

    @Test
    public void resumeRestartsAndDestroyEndsThePositionBroadcasts() throws Exception {
        playUrl();
        // Pause and resume right after playback starts restart the tick timer, giving exactly one
        // tick in 1100 ms; after onDestroy no further tick comes in 2100 ms.
        send(action(key.ACTION_PAUSE()));
        send(action(key.ACTION_RESUME()));
        Device.idle(1100);
        assertEquals(1, broadcasts("CMD_UPDATE_POSITION").size());
        service.onDestroy();
        Device.idle(2100);
        assertEquals(1, broadcasts("CMD_UPDATE_POSITION").size());
    }

    @Test
    public void aStreamThatCannotBeOpenedEndsStopped() throws Exception {
        // Makes opening the resolved URL throw, so the service must end Stopped with its player
        // released.
        ShadowMediaPlayer.addException(DataSource.toDataSource(SONG), new IOException("unreachable"));
        send(action(key.ACTION_PLAY()).putExtra("content_id", "2072916").putExtra("product_id", "2072889")
                .putExtra("project_id", "6").putExtra("scope", "platform").putExtra("content_type", "audio")
                .putExtra("lifestyle", "song").putExtra("title", "Song 2072916"));
        assertTrue(Device.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return states().contains("Stopped");
            }
        }));
        assertEquals("Stopped", bound.getCurrentState());
        assertNull(service.mPlayer);
    }

    @Test
    public void seekOnlyWhilePlaying() throws Exception {
        playUrl();
        // A seek works while playing; after a pause, a seek to 10000 is ignored and the position
        // stays at or past 90000.
        send(action(key.ACTION_SEEKTO()).putExtra("seekto", 90000));
        Device.idle(100);
        assertTrue(bound.getCurrentPosition() >= 90000);
        send(action(key.ACTION_PAUSE()));
        send(action(key.ACTION_SEEKTO()).putExtra("seekto", 10000));
        Device.idle(100);
        assertTrue(bound.getCurrentPosition() >= 90000);
    }

    @Test
    public void audioFocusLossPausesDuckLowersAndGainResumesOnlyWhenPlaying() throws Exception {
        playUrl();
        ShadowAudioManager audio = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE));
        // The listener from the service's last audio focus request is called directly to simulate
        // focus changes.
        AudioManager.OnAudioFocusChangeListener focus = audio.getLastAudioFocusRequest().listener;

        // Ducking keeps playback going at DUCK_VOLUME, and a focus gain restores full volume.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertTrue(service.mPlayer.isPlaying());
        assertEquals(MusicPlayerService.DUCK_VOLUME, shadowOf(service.mPlayer).getLeftVolume(), 0.001f);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(1.0f, shadowOf(service.mPlayer).getLeftVolume(), 0.001f);

        // A transient loss pauses the player but leaves the reported state Playing, so a later
        // gain resumes it.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(service.mPlayer.isPlaying());
        assertEquals("Playing", bound.getCurrentState());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(service.mPlayer.isPlaying());

        // A permanent loss sets the state to Paused, so a later gain does not restart playback.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(service.mPlayer.isPlaying());
        assertEquals("Paused", bound.getCurrentState());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(service.mPlayer.isPlaying());

        send(action(key.ACTION_STOP()));
        // Stop abandons audio focus with the same listener that requested it.
        assertSame(focus, audio.getLastAbandonedAudioFocusListener());
    }
}
