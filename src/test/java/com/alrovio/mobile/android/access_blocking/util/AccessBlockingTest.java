/*
 * Drives AccessBlocking's startup check against the stub servers and asserts both outcomes. An
 * allowed app finishes its host activity and starts the next screen; a refused one shows a dialog
 * with the block page. The check helper waits through Device.idleUntil until one outcome appears.
 * checks() counts the check requests the stub has received.
 */
package com.alrovio.mobile.android.access_blocking.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.alrovio.mobile.android.access_blocking.R;
import com.drabevex.GinAndGo.Activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import stubs.Device;
import stubs.StubServers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccessBlockingTest {

    @Before
    public void setUp() {
        Device.boot();
    }

    /** Runs the check as SplashActivity does; answers the refusal dialog, or null when allowed. */
    private Dialog check(final Activity activity, Intent other, String app, String version) {
        Intent next = new Intent(activity, HomeActivity.class);
        // Holds the last dialog from before the call, so a refusal is recognised only by a newly
        // shown dialog.
        final Dialog before = ShadowDialog.getLatestDialog();
        AccessBlocking.getInstance(activity, next, other).checking(app, version, "358240051111110", "android");
        assertTrue(Device.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing() || ShadowDialog.getLatestDialog() != before;
            }
        }));
        if (activity.isFinishing()) {
            // Allowed means the very next-screen intent that was passed in was started.
            assertSame(next, shadowOf(activity).getNextStartedActivity());
            return null;
        }
        return ShadowDialog.getLatestDialog();
    }

    private static int checks() {
        int n = 0;
        for (String r : StubServers.requests()) {
            n += r.contains("/access_blocking/check") ? 1 : 0;
        }
        return n;
    }

    private Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void allowedStartsTheNextScreenAndRefusedShowsThePage() {
        assertNull(check(host(), new Intent(), "GinAndGo", "1.0"));

        Activity blocked = host();
        Dialog dialog = check(blocked, new Intent(), "TravelMate", "0.9");
        assertTrue(dialog.isShowing());
        // The block page URL is expected to carry the app name and the version as query
        // parameters.
        WebView page = (WebView) dialog.findViewById(R.id.webviewContent);
        assertEquals("http://access.alrovio.example/access_blocking/page?app=TravelMate&version=0.9",
                shadowOf(page).getLastLoadedUrl());
        assertNull(shadowOf(blocked).getNextStartedActivity());
        dialog.findViewById(R.id.btnClose).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(blocked.isFinishing());

        // The lowercase app name is refused too. With update as the other intent, closing the
        // dialog is expected to start it and leave the host running, unlike the empty intent
        // above.
        Activity other = host();
        Intent update = new Intent(other, Activity.class);
        check(other, update, "travelmate", "0.9").findViewById(R.id.btnClose).performClick();
        assertSame(update, shadowOf(other).getNextStartedActivity());
        assertFalse(other.isFinishing());
    }

    @Test
    public void refusalIsPerVersionAndStarRefusesEveryVersion() throws Exception {
        // Version 1.0 of the other app passes while 0.9 was refused in the previous test, so
        // refusal is per version.
        assertNull(check(host(), new Intent(), "TravelMate", "1.0"));
        File list = File.createTempFile("refused", ".txt");
        FileWriter out = new FileWriter(list);
        // The file holds a comment line and one entry whose version is '*'. The property points
        // the stub at this file. The file replaces the default list, since 0.9 of the other app
        // passes while the property is set.
        out.write("# test\nGinAndGo|*\n");
        out.close();
        System.setProperty("stub.access.refused", list.getPath());
        try {
            assertNotNull(check(host(), new Intent(), "GinAndGo", "1.0"));
            assertNotNull(check(host(), new Intent(), "GinAndGo", "7.3.1"));
            assertNull(check(host(), new Intent(), "TravelMate", "0.9"));
        } finally {
            // Cleared in finally so that later tests see the default list again.
            System.clearProperty("stub.access.refused");
            list.delete();
        }
    }

    @Test
    public void failingCheckGoesOnAsAllowed() throws Exception {
        // Binding port 0 picks a free port. Closing it leaves nothing listening there, so routing
        // HTTP through it as a proxy makes the check's request fail to connect.
        ServerSocket closed = new ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(port));
        int asked = checks();
        try {
            assertNull(check(host(), new Intent(), "TravelMate", "0.9"));
            // An unchanged count shows the request never reached the stub, yet the app still went
            // on as allowed.
            assertEquals(asked, checks());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }
}
