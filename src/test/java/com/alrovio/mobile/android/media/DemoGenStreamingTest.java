/*
 * Drives the streaming demo screen end to end. Each preset button fills the seven form fields. Go
 * starts the video player with those fields plus fixed sso_id and ref extras. Back on the demo, a
 * log shows the stream request and the final play URL. The demo is paused and stopped before the
 * player is built, and it is restarted and resumed only after the player has a video URI, so the
 * log is read the way a user coming back would see it.
 */
package com.alrovio.mobile.android.media;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import stubs.Device;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DemoGenStreamingTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Joins the seven fields in a fixed order with '|' so one assertion checks a whole preset; the
     * expected strings below depend on this order.
     */
    private static String form(Activity a) {
        return text(a, R.id.txt_content_id) + "|" + text(a, R.id.txt_product_id) + "|" + text(a, R.id.txt_project_id) + "|"
                + text(a, R.id.txt_scope) + "|" + text(a, R.id.txt_content_type) + "|" + text(a, R.id.txt_lifestyle) + "|"
                + text(a, R.id.txt_device);
    }

    @Test
    public void presetsFillTheFormGoOpensThePlayerAndTheLogShowsOnReturn() {
        Device.boot();
        ActivityController<DemoGenStreaming> controller = Robolectric.buildActivity(DemoGenStreaming.class).setup();
        final DemoGenStreaming demo = controller.get();
        demo.findViewById(R.id.btnGenMV).performClick();
        assertEquals("2801225|2801229|6|platform|clip|music|http_android", form(demo));
        demo.findViewById(R.id.btnGenMusic).performClick();
        assertEquals("2072916|2072889|6|platform|audio|song|android", form(demo));
        demo.findViewById(R.id.btnGenLive).performClick();
        assertEquals("104614|104614|4|platform|live|tv|http_android", form(demo));

        demo.findViewById(R.id.btnGo).performClick();
        // Robolectric records the intent Go started instead of launching it, so the player must be
        // built from this intent below.
        Intent go = shadowOf(demo).getNextStartedActivity();
        assertEquals(VDOStreamingDisplay.class.getName(), go.getComponent().getClassName());
        assertEquals("104614|104614|4|platform|live|tv|http_android|673573|myMusic", go.getStringExtra("content_id") + "|"
                + go.getStringExtra("product_id") + "|" + go.getStringExtra("project_id") + "|" + go.getStringExtra("scope") + "|"
                + go.getStringExtra("content_type") + "|" + go.getStringExtra("lifestyle") + "|" + go.getStringExtra("device") + "|"
                + go.getStringExtra("sso_id") + "|" + go.getStringExtra("ref"));

        // The demo is taken to stopped first so that restart and resume later replay the return to
        // the screen.
        controller.pause().stop();
        final VDOStreamingDisplay player = Robolectric.buildActivity(VDOStreamingDisplay.class, go).setup().get();
        // A URI on the VideoView is the sign that stream generation for the live preset has
        // finished.
        assertTrue(Device.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf((android.widget.VideoView) player.findViewById(R.id.videoview_videoplayer)).getVideoURIString() != null;
            }
        }));
        controller.restart().resume();
        String log = text(demo, R.id.logMessage);
        // The log opens with the step 1 request, whose query begins with the live preset's
        // project_id=4, and closes with the step 5 play URL for content 104614.
        assertTrue(log, log.startsWith("Step 1 : URL REQUEST : \nhttp://www.streaming.example/proxy_stream/rest/?project_id=4&"));
        assertTrue(log, log.endsWith("Step 5 : Play : \nhttp://www.streaming.example/media/104614.mp4"));
    }
}
