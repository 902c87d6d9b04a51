/*
 * Robolectric tests of the splash screen's startup. The splash fades in its image, checks the
 * access-blocking service, and restores a stored login from PreferencesApp by requesting the user
 * from the Graph API. It then starts HomeActivity and finishes. meRequests counts the logged
 * "/me?" requests, and each test compares that count with a baseline taken before it starts.
 * awaitStarted idles until a started intent appears. One test sets a system property that points
 * the stub access server at a file naming a refused app and version; tearDown clears that property
 * after every test.
 */
package com.drabevex.GinAndGo.Activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;

import com.drabevex.GinAndGo.R;
import com.drabevex.GinAndGo.Singleton.FBDataset;
import com.drabevex.GinAndGo.Util.PreferencesApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;

import stubs.Device;
import stubs.StubServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Device.boot();
    }

    @After
    public void tearDown() {
        System.clearProperty("stub.access.refused");
    }

    private Intent awaitStarted() {
        // A one-element array lets the anonymous Callable hand the found intent back, since it can
        // only capture final locals.
        final Intent[] next = new Intent[1];
        Device.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll pops at most one intent, and polling stops at the first non-null one.
                next[0] = shadowOf(app).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    private static int meRequests() {
        int n = 0;
        for (String r : StubServers.requests()) {
            if (r.contains("graph.facebook.com/") && r.contains("/me?")) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void fadesInRestoresStoredLoginAndGoesHome() {
        Calendar expiry = Calendar.getInstance();
        // The expiry is set two months ahead so the stored token is not already out of date when
        // the splash reads it.
        expiry.add(Calendar.MONTH, 2);
        new PreferencesApp(app).setData("1", "stub-token-ginandgo", expiry.getTime(), "old@example.com", "Old Name");
        int me = meRequests();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView image = (ImageView) splash.findViewById(R.id.splashimage);
        assertNull(image.getDrawable());

        // After 1400 ms the image must still be empty, so it has not appeared yet.
        Device.idle(1400);
        assertNull(image.getDrawable());
        // Runs queued tasks one at a time, at most 20, until the drawable is set, so the check
        // below lands when the image appears and not after the fade.
        for (int i = 0; i < 20 && image.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(R.drawable.splash_page_v, shadowOf(image.getDrawable()).getCreatedFromResId());
        // A colour filter is present when the image appears and is gone 1500 ms later, which marks
        // the fade in and its end.
        assertNotNull(image.getColorFilter());
        Device.idle(1500);
        assertNull(image.getColorFilter());

        Intent next = awaitStarted();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Exactly one /me request was made for the stored token.
        assertEquals(me + 1, meRequests());
        assertTrue(StubServers.received("/access_blocking/check"));
        assertEquals("Somchai Jaidee", FBDataset.getInstance().getName());
        new PreferencesApp(app).getData();
        assertEquals("somchai.jaidee@example.com", FBDataset.getInstance().getEmail());
        assertEquals("100000000000001", FBDataset.getInstance().getId());
        assertTrue(splash.isFinishing());
    }

    private Intent startWithStoredToken(String token) {
        // 86400000 ms is one day, so this is 30 days ahead; the L suffix keeps the product in
        // long, because 86400000 × 30 = 2,592,000,000 overflows int.
        new PreferencesApp(app).setData("1", token, new Date(System.currentTimeMillis() + 86400000L * 30), "old@example.com", "Old Name");
        Robolectric.buildActivity(SplashActivity.class).setup();
        return awaitStarted();
    }

    @Test
    public void unknownStoredTokenStillGoesHome() {
        int me = meRequests();
        assertEquals(HomeActivity.class.getName(), startWithStoredToken("stub-token-revoked").getComponent().getClassName());
        // A token the stub does not accept still costs one /me request and still leads home.
        assertEquals(me + 1, meRequests());
    }

    @Test
    public void storedLoginWithoutEmailGoesHome() {
        assertEquals(HomeActivity.class.getName(), startWithStoredToken("stub-token-noemail").getComponent().getClassName());
        assertEquals("Niran Kaewmala", FBDataset.getInstance().getName());
    }

    @Test
    public void refusedVersionShowsTheServersPageAndCloseEndsTheApp() throws Exception {
        // The file holds one line with the app name and version separated by "|"; the property
        // passes its path to the stub access server.
        File refused = File.createTempFile("refused", ".txt");
        refused.deleteOnExit();
        Files.write(refused.toPath(), "GinAndGo|1.0\n".getBytes("UTF-8"));
        System.setProperty("stub.access.refused", refused.getPath());
        int me = meRequests();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertTrue(Device.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        }));
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView page = (WebView) dialog.findViewById(com.alrovio.mobile.android.access_blocking.R.id.webviewContent);
        // The blocking page address carries the app name and version as query parameters.
        assertEquals("http://access.alrovio.example/access_blocking/page?app=GinAndGo&version=1.0",
                shadowOf(page).getLastLoadedUrl());
        // While blocked, no /me request is made, no activity is started and the splash stays open.
        assertEquals(me, meRequests());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // Closing the blocking dialog finishes the splash without starting another screen.
        dialog.findViewById(com.alrovio.mobile.android.access_blocking.R.id.btnClose).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
