/*
 * Exercises the live TV screen, opened as the second springboard entry, against stub servers. The
 * tests cover the channel list and the first channel's stream, play and pause, a channel blocked
 * for broadcasting rights, a failed list refresh after a stream ends, and leaving soon after
 * touching the video. The tests read the fragment's view fields directly and poll with
 * Device.idleUntil wherever the outcome is known. streamRequests counts requests to the stream
 * proxy for one content id.
 */
package com.drabevex.GinAndGo.Fragment;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.drabevex.GinAndGo.Activity.HomeActivity;
import com.drabevex.GinAndGo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Map;
import java.util.concurrent.Callable;

import stubs.Device;
import stubs.StubServers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveTVFragmentTest {

    private HomeActivity home;
    private LiveTVFragment live;

    @Before
    public void setUp() {
        Device.boot();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView menu = (ListView) home.findViewById(R.id.springboard_list);
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        Device.idle(200);
        // Position 1 of the springboard must leave a LiveTVFragment in the content frame, or this
        // cast fails.
        live = (LiveTVFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_content_frame);
    }

    private void idleUntilPath(final String url) {
        assertTrue(url, Device.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The VideoView's shadow records the path it was given, which is how the chosen
                // stream URL is observed.
                return url.equals(shadowOf(live.mStreamingVideoview).getVideoPath());
            }
        }));
    }

    @Test
    public void listsChannelsAndPlaysTheFirst() {
        assertEquals("Live TV", live.mTextcenter.getText().toString());
        idleUntilPath("http://www.streaming.example/media/104614.mp4");
        assertEquals(5, live.mStreamingGridview.getAdapter().getCount());
        assertEquals("GinAndGo Travel Channel", live.mStreamingTitlevideo.getText().toString());
        assertEquals("(1,234,567)", live.mStreamingViewnum.getText().toString());
        Device.prepareVideos(home.getWindow().getDecorView());
        Device.idle(300);
        assertTrue(live.mStreamingVideoview.isPlaying());
        assertEquals(View.GONE, live.mStreamingLoadingvideoview.getVisibility());
        boolean hit = false;
        // At least one statistics hit must carry this screen name and channel title; the failure
        // message lists all hits.
        for (Map<String, String> h : StubServers.statisticHits()) {
            hit |= "GinAndGo/LiveTV/A".equals(h.get("screen")) && "GinAndGo Travel Channel".equals(h.get("title"));
        }
        assertTrue(StubServers.statisticHits().toString(), hit);

        // Pausing stops playback. Pressing again shows the loading view and must make at least one
        // more proxy request for 104614, so resuming asks the proxy for the stream again.
        live.mStreamingPlaypausebutton.performClick();
        assertFalse(live.mStreamingVideoview.isPlaying());
        final int asked = streamRequests("104614");
        live.mStreamingPlaypausebutton.performClick();
        Device.idle(200);
        assertEquals(View.VISIBLE, live.mStreamingLoadingvideoview.getVisibility());
        assertTrue(Device.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return streamRequests("104614") > asked;
            }
        }));
    }

    @Test
    public void blockedChannelShowsItsMessageInsteadOfPlaying() {
        idleUntilPath("http://www.streaming.example/media/104614.mp4");
        // Position 4 is the blocked channel: a message dialog appears, the video is hidden, and
        // its content id 104618 is never requested.
        live.mStreamingGridview.performItemClick(null, 4, 4);
        Device.idle(500);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Muay Thai Live cannot be shown on mobile because of broadcasting rights. Please watch it on TV.",
                shadowOf(dialog).getMessage().toString());
        assertEquals(View.GONE, live.mStreamingVideoview.getVisibility());
        assertEquals(0, streamRequests("104618"));
    }

    @Test
    public void afterAStreamEndsAndAListRefreshFailsNoGoneChannelIsShown() {
        idleUntilPath("http://www.streaming.example/media/104614.mp4");
        Device.idle(500);
        MediaPlayer own = new MediaPlayer();
        // The completion listener is handed a MediaPlayer the test owns; its state must not be
        // END, so the listener did not release the player it received.
        shadowOf(live.mStreamingVideoview).getOnCompletionListener().onCompletion(own);
        assertNotEquals(ShadowMediaPlayer.State.END, shadowOf(own).getState());
        // Channel list requests fail with 500 while channel 1 is picked; once stream 104615 is
        // set, the grid must end up empty rather than keep the earlier channels.
        StubServers.fail("method=get_tv", 500, "");
        try {
            live.mStreamingGridview.performItemClick(null, 1, 1);
            idleUntilPath("http://www.streaming.example/media/104615.mp4");
            assertTrue(Device.idleUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return live.mStreamingGridview.getChildCount() == 0;
                }
            }));
        } finally {
            // Cleared in finally so that a failed assertion does not leave the 500 rule active.
            StubServers.clearFailures();
        }
    }

    @Test
    public void leavingWithinThreeSecondsOfATouchOnTheVideo() {
        live.mStreamingVideoview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ListView menu = (ListView) home.findViewById(R.id.springboard_list);
        menu.performItemClick(menu.getAdapter().getView(5, null, menu), 5, 5);
        // Idling 3500 ms outlasts the three seconds in the test's name; the content frame must
        // still hold AboutFragment afterwards.
        Device.idle(3500);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_content_frame) instanceof AboutFragment);
    }

    private static int streamRequests(String contentId) {
        int n = 0;
        for (String r : StubServers.requests()) {
            // The "&" after the id keeps a shorter id from matching a longer one, for example
            // "content_id=1046" within "content_id=104614&".
            if (r.contains("/proxy_stream/rest/") && r.contains("content_id=" + contentId + "&")) {
                n++;
            }
        }
        return n;
    }
}
