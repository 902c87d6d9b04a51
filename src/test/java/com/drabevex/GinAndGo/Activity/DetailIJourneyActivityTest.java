/*
 * Robolectric tests for the journey detail screen, plus static helpers that the other activity
 * tests in this package import. start builds an activity with the four extras the detail screens
 * read and runs it through setup. filled polls until the counter text view holds text, which the
 * tests treat as the sign that loaded data reached the screen. click presses a view and drains the
 * main looper, and next pops the intent that the press started. The tests press buttons and check
 * the intents they launch, rotate to landscape, and check that sections without data are grey and
 * cannot be clicked.
 */
package com.drabevex.GinAndGo.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.TextView;

import com.drabevex.GinAndGo.DataEntry.DetailEntry;
import com.drabevex.GinAndGo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import stubs.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailIJourneyActivityTest {

    @Before
    public void setUp() {
        Device.boot();
    }

    static ActivityController<? extends Activity> start(Class<? extends Activity> type, String id, String kind) {
        // Title is "T" plus the id, and Share is a share path ending in the id, so for id 1001 the
        // tests expect "T1001" and a link ending in "/share/1001" back in the share intents.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("ContentID", id).putExtra("Title", "T" + id)
                .putExtra("Share", "http://travel.travelportal.example/share/" + id).putExtra("Type", kind);
        // setup drives the activity through create, start and resume until it is visible, so its
        // views exist before the controller is returned.
        return Robolectric.buildActivity(type, i).setup();
    }

    static Activity open(Class<? extends Activity> type, String id, String kind) {
        // Callers that need the controller itself, such as rotate, use start directly instead of
        // this.
        return filled(start(type, id, kind).get());
    }

    /** Turns the screen to landscape as a device does for an activity that handles the change itself. */
    static Activity rotate(ActivityController<? extends Activity> c) {
        // Waits for the portrait load first, so the configuration change hits a screen that
        // already holds its data.
        filled(c.get());
        // "+land" adds the landscape qualifier to the current ones, so resources now resolve to
        // landscape layouts.
        RuntimeEnvironment.setQualifiers("+land");
        // The activity is not recreated: onConfigurationChanged is called by hand on the same
        // instance, with the new configuration.
        c.get().onConfigurationChanged(c.get().getResources().getConfiguration());
        shadowOf(Looper.getMainLooper()).idle();
        // Waits a second time because the counter in the newly applied landscape layout has to be
        // filled again.
        return filled(c.get());
    }

    static Activity filled(final Activity a) {
        // The result of idleUntil is not asserted here, so a screen that never fills surfaces in
        // the caller's assertions instead.
        Device.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) a.findViewById(R.id.txtView)).length() > 0;
            }
        });
        return a;
    }

    static int icon(Activity a, int id) {
        // getCreatedFromResId returns the drawable resource the button image was inflated from, so
        // tests can compare it against constants such as R.drawable.ic_gray_photo.
        return shadowOf(((ImageButton) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs the work that the click handler posted before the caller reads next().
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent next() {
        // Each call pops the oldest recorded started intent, so the order of the clicks must match
        // the order of the next() calls.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void showsJourneyAndOpensItsPages() {
        Activity a = open(DetailIJourneyActivity.class, "1001", "Food");
        assertEquals("Hat Sai Ngoen Silver Sand Beach", ((TextView) a.findViewById(R.id.description)).getText().toString());
        // The counter is shown in brackets with a thousands separator, for example "(15,230)".
        assertEquals("(15,230)", ((TextView) a.findViewById(R.id.txtView)).getText().toString());
        assertEquals(R.drawable.ic_green_review, icon(a, R.id.btn1));
        assertEquals(R.drawable.ic_green_photo, icon(a, R.id.btn4));

        click(a, R.id.btn1);
        Intent review = next();
        assertEquals(WebviewDetailHTMLActivity.class.getName(), review.getComponent().getClassName());
        assertTrue(review.getStringExtra("Type").contains("method=get_review&content_id=1001"));
        assertEquals("1001", ((DetailEntry) review.getParcelableExtra("DetailEntry")).getContent_id());

        click(a, R.id.btn3);
        Intent gallery = next();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertTrue(gallery.getStringExtra("Api").endsWith("content_id=1001&type=hilight"));
        assertEquals("Hat Sai Ngoen Silver Sand Beach", gallery.getStringExtra("Title"));

        // The three share buttons put different text into EXTRA_TEXT: the title and the link
        // joined by the platform line separator, then only the link, then only the title.
        click(a, R.id.imgTW);
        Intent tw = next();
        assertEquals("T1001" + System.getProperty("line.separator") + "http://travel.travelportal.example/share/1001",
                tw.getStringExtra(Intent.EXTRA_TEXT));
        click(a, R.id.imgFB);
        assertEquals("http://travel.travelportal.example/share/1001", next().getStringExtra(Intent.EXTRA_TEXT));
        click(a, R.id.imgGG);
        assertEquals("T1001", next().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rotationFillsTheLandscapeLayout() {
        Activity a = rotate(start(DetailIJourneyActivity.class, "1001", "Food"));
        assertEquals("Hat Sai Ngoen Silver Sand Beach", ((TextView) a.findViewById(R.id.description)).getText().toString());
        assertEquals(R.drawable.ic_green_photo, icon(a, R.id.btn4));
    }

    @Test
    public void missingSectionsAreGreyAndDead() {
        // For id 1007 only the review section has data, so only btn1 keeps its green icon and
        // stays clickable.
        Activity a = open(DetailIJourneyActivity.class, "1007", "Food");
        assertEquals(R.drawable.ic_green_review, icon(a, R.id.btn1));
        assertEquals(R.drawable.ic_gray_route, icon(a, R.id.btn2));
        assertEquals(R.drawable.ic_gray_hilight, icon(a, R.id.btn3));
        assertEquals(R.drawable.ic_gray_photo, icon(a, R.id.btn4));
        assertTrue(a.findViewById(R.id.btn1).isClickable());
        assertFalse(a.findViewById(R.id.btn2).isClickable());
        assertFalse(a.findViewById(R.id.btn3).isClickable());
        assertFalse(a.findViewById(R.id.btn4).isClickable());
    }
}
