/*
 * Tests the Facebook comment screen, which lists and posts comments for the URL passed as
 * comment_id. With a login stored in PreferencesApp, the login button is hidden and comments load
 * at once. With only a cached SDK token, pressing the button completes the login and loads them.
 * With neither, the button opens the SDK login activity. The stub servers supply the comments and
 * record posts, and a separate test checks how the list adapter reads comment times.
 */
package com.drabevex.GinAndGo.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drabevex.GinAndGo.Adapter.ListcommentAdapter;
import com.drabevex.GinAndGo.DataEntry.FBCommentEntry;
import com.drabevex.GinAndGo.DataEntry.FromEntry;
import com.drabevex.GinAndGo.R;
import com.drabevex.GinAndGo.Singleton.FBDataset;
import com.drabevex.GinAndGo.Util.PreferencesApp;

import com.facebook.SharedPreferencesTokenCachingStrategy;
import com.facebook.TokenCachingStrategy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import stubs.Device;
import stubs.StubServers;

import static com.drabevex.GinAndGo.Activity.DetailIJourneyActivityTest.click;
import static com.drabevex.GinAndGo.Activity.DetailIJourneyActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommentFacebookActivityTest {

    @Before
    public void setUp() {
        Device.boot();
    }

    private static Activity open(String url) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CommentFacebookActivity.class).putExtra("comment_id", url);
        return Robolectric.buildActivity(CommentFacebookActivity.class, i).setup().get();
    }

    /**
     * Returns whether the list adapter came to hold exactly count rows before Device.idleUntil
     * gave up.
     */
    private static boolean listShows(final ListView list, final int count) {
        return Device.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == count;
            }
        });
    }

    @Test
    public void storedLoginListsAndPostsComments() {
        // The login expires 30 days ahead; the L suffix keeps 86400000 × 30 = 2592000000 from
        // overflowing int, whose limit is 2147483647.
        new PreferencesApp(RuntimeEnvironment.getApplication()).setData("100000000000001", "stub-token-ginandgo",
                new Date(System.currentTimeMillis() + 86400000L * 30), "somchai.jaidee@example.com", "Somchai Jaidee");
        Activity a = open("http://travel.travelportal.example/share/5003");
        assertEquals(View.GONE, a.findViewById(R.id.btn_facebook).getVisibility());
        ListView list = (ListView) a.findViewById(R.id.lstMessages);
        assertTrue(listShows(list, 1));
        // Row 0 is inflated through the adapter to read the name and message it shows.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Malee Srisuk", ((TextView) row.findViewById(R.id.txtName)).getText().toString());
        assertEquals("We booked it, the pad thai stop was the best.", ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());

        // Sending with an empty body only shows a toast asking for a message; the list keeps its
        // one row.
        click(a, R.id.btnSend);
        assertEquals("กรุณาใส่ข้อความ comment ค่ะ", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.txtTextBody)).setText("Booked for Friday");
        // A non-empty message is posted and the list grows from 1 to 2; the stub's last recorded
        // post carries the text, the page URL and the logged-in name.
        click(a, R.id.btnSend);
        assertTrue(listShows(list, 2));
        List<Map<String, String>> posted = StubServers.postedComments();
        Map<String, String> last = posted.get(posted.size() - 1);
        assertEquals("Booked for Friday", last.get("message"));
        assertEquals("http://travel.travelportal.example/share/5003", last.get("url"));
        assertEquals("Somchai Jaidee", last.get("from_name"));
    }

    @Test
    public void loginWithoutEmailShowsTheComments() {
        // The stored login is cleared, so the screen must rely on the SDK token cache; the cache
        // gets a token, a 30-day expiry and the permissions FBDataset uses.
        new PreferencesApp(RuntimeEnvironment.getApplication()).clearData();
        Bundle token = new Bundle();
        TokenCachingStrategy.putToken(token, "stub-token-noemail");
        TokenCachingStrategy.putExpirationDate(token, new Date(System.currentTimeMillis() + 86400000L * 30));
        TokenCachingStrategy.putPermissions(token, FBDataset.getInstance().getPermissions());
        new SharedPreferencesTokenCachingStrategy(RuntimeEnvironment.getApplication()).save(token);
        Activity a = open("http://travel.travelportal.example/share/6001");
        // The click logs in from the cached token, loads one comment, hides the button and puts
        // the profile name into FBDataset.
        click(a, R.id.btn_facebook);
        assertTrue(listShows((ListView) a.findViewById(R.id.lstMessages), 1));
        assertEquals(View.GONE, a.findViewById(R.id.btn_facebook).getVisibility());
        assertEquals("Niran Kaewmala", FBDataset.getInstance().getName());
    }

    @Test
    public void commentTimeIsReadWithItsOffset() {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is set to Bangkok (UTC+7) to show that the +0000 offset in created_time
        // is honoured; the finally block restores the old zone for other tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Bangkok"));
        try {
            FBCommentEntry entry = new FBCommentEntry();
            entry.setFrom(new FromEntry("100000000000002", "Malee Srisuk"));
            entry.setCreated_time("2015-02-06T19:40:51+0000");
            ArrayList<FBCommentEntry> items = new ArrayList<FBCommentEntry>();
            items.add(entry);
            ListView list = new ListView(RuntimeEnvironment.getApplication());
            View row = new ListcommentAdapter(RuntimeEnvironment.getApplication(), items).getView(0, null, list);
            // 1423251651000 ms is the UTC instant of the given time; reading it as Bangkok local
            // time instead would give 25200000 ms less. mReferenceTime is read from the time view
            // by reflection.
            assertEquals(1423251651000L, (long) ReflectionHelpers.getField(row.findViewById(R.id.txtTime), "mReferenceTime"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void withoutLoginTheButtonStartsFacebookLogin() {
        new PreferencesApp(RuntimeEnvironment.getApplication()).clearData();
        Activity a = open("http://travel.travelportal.example/share/4001");
        // Without any login the button shows and the message list is hidden; the click starts the
        // SDK's LoginActivity, read back as the next started activity.
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_facebook).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.linearListMessage).getVisibility());
        click(a, R.id.btn_facebook);
        Intent login = next();
        assertEquals("com.facebook.LoginActivity", login.getComponent().getClassName());
    }
}
