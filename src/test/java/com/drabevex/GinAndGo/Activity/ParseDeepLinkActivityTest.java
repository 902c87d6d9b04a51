/*
 * A single test feeds ParseDeepLinkActivity a deep-link intent whose content deep-link id is a
 * share link. It checks that the activity starts the splash screen and is already finishing once
 * setup returns.
 */
package com.drabevex.GinAndGo.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.plus.PlusShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParseDeepLinkActivityTest {

    @Test
    public void deepLinkOpensSplashAndLeavesNoScreenBehind() {
        Intent link = new Intent("com.google.android.apps.plus.VIEW_DEEP_LINK", Uri.parse("vnd.google.deeplink://link"))
                .putExtra(PlusShare.EXTRA_CONTENT_DEEP_LINK_ID, "http://travel.travelportal.example/share/1001");
        Activity activity = Robolectric.buildActivity(ParseDeepLinkActivity.class, link).setup().get();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // isFinishing being true means the link activity called finish during setup, so it does
        // not stay in the back stack behind the splash.
        assertTrue(activity.isFinishing());
    }
}
