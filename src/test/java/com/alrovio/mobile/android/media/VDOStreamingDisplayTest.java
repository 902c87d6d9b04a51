/*
 * Checks the video player activity, which gets the stream form as intent extras, generates the
 * stream, and then either plays it in its VideoView or shows the server's error. content builds
 * that intent with fixed project, scope, device, sso id and ref, so only the content id, product
 * id, type and lifestyle vary.
 */
package com.alrovio.mobile.android.media;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubs.Device;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VDOStreamingDisplayTest {

    @Before
    public void setUp() {
        Device.boot();
    }

    private static Intent content(String contentId, String productId, String type, String lifestyle) {
        return new Intent(RuntimeEnvironment.getApplication(), VDOStreamingDisplay.class).putExtra("sso_id", "673573")
                .putExtra("content_id", contentId).putExtra("product_id", productId).putExtra("project_id", "6")
                .putExtra("scope", "platform").putExtra("content_type", type).putExtra("lifestyle", lifestyle)
                .putExtra("device", "http_android").putExtra("ref", "myMusic");
    }

    @Test
    public void playsTheGeneratedStream() {
        VDOStreamingDisplay player = Robolectric.buildActivity(VDOStreamingDisplay.class,
                content("2801225", "2801229", "clip", "music")).setup().get();
        final VideoView video = (VideoView) player.findViewById(R.id.videoview_videoplayer);
        // The loading view shows from the start, before any stream is known.
        assertEquals(View.VISIBLE, player.findViewById(R.id.videoview_loading).getVisibility());
        assertTrue(Device.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "http://www.streaming.example/media/2801225.mp4".equals(shadowOf(video).getVideoURIString());
            }
        }));
        // Once the URI is set, preparing the videos under the window's decor view lets playback
        // start and hides the loading view.
        Device.prepareVideos(player.getWindow().getDecorView());
        assertTrue(video.isPlaying());
        assertEquals(View.GONE, player.findViewById(R.id.videoview_loading).getVisibility());
    }

    @Test
    public void anUnknownContentShowsTheServersAnswer() {
        // The server does not know 2801226 and answers Data Not Found; the message appears as a
        // toast and as the title, the small progress view is hidden, and the VideoView never gets
        // a URI.
        final VDOStreamingDisplay player = Robolectric.buildActivity(VDOStreamingDisplay.class,
                content("2801226", "2801229", "clip", "music")).setup().get();
        assertTrue(Device.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "Data Not Found".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        assertEquals("Data Not Found", ((TextView) player.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(View.GONE, player.findViewById(R.id.progress_small).getVisibility());
        assertNull(shadowOf((VideoView) player.findViewById(R.id.videoview_videoplayer)).getVideoURIString());
    }
}
