/*
 * Robolectric tests for the image gallery grid and the full-screen pager it opens. gallery builds
 * the grid activity with its extras. grid waits until the RecyclerView has bound a holder for a
 * position, so that tests can click that cell. The tests check four things. Tapping a cell starts
 * the full-screen activity with the tapped position and the same api and share extras. After an
 * entry is inserted in front, a tap reports the shifted position. The pager opens at the position
 * it was given and shares differently for each target package. The close button finishes the
 * activity.
 */
package com.drabevex.GinAndGo.Activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.actionbarsherlock.widget.ShareActionProvider;
import com.drabevex.GinAndGo.Adapter.GalleryRecyclerAdapter;
import com.drabevex.GinAndGo.DataEntry.GalleryEntry;
import com.drabevex.GinAndGo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import stubs.Device;

import static com.drabevex.GinAndGo.Activity.DetailIJourneyActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    /**
     * API and SHARE are compared verbatim with the extras that are forwarded to the full-screen
     * activity.
     */
    private static final String API = "http://travel.travelportal.example/api/?method=get_gallery&content_id=1001&type=place";
    private static final String SHARE = "http://travel.travelportal.example/share/1001";

    @Before
    public void setUp() {
        Device.boot();
    }

    private static RecyclerView grid(final RecyclerView grid, final int position) {
        // The result of idleUntil is asserted, so a holder that is never bound fails here rather
        // than as a null pointer in the caller.
        assertTrue(Device.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return grid.findViewHolderForAdapterPosition(position) != null;
            }
        }));
        return grid;
    }

    private static Activity gallery() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
                .putExtra("ActionbarTitle", "รูปภาพ").putExtra("Title", "Silver Sand").putExtra("Share", SHARE)
                .putExtra("Thumbnail", "http://travel.travelportal.example/images/journey-1001.png").putExtra("Api", API);
        return Robolectric.buildActivity(GalleryActivity.class, i).setup().get();
    }

    @Test
    public void gridOfImagesOpensFullScreenAtTheTappedOne() {
        Activity a = gallery();
        RecyclerView grid = grid((RecyclerView) a.findViewById(R.id.gridview), 2);
        // This api returns five items, the same count the pager must reach in the full-screen
        // test.
        assertEquals(5, grid.getAdapter().getItemCount());
        assertEquals("รูปภาพ", ((TextView) a.findViewById(R.id.textcenter)).getText().toString());
        assertEquals("Silver Sand", ((TextView) a.findViewById(R.id.description)).getText().toString());

        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.pic).performClick();
        Intent full = next();
        assertEquals(FullScreenViewActivity.class.getName(), full.getComponent().getClassName());
        // -1 is the default, so a missing position extra shows up as -1 instead of a valid index.
        assertEquals(2, full.getIntExtra("position", -1));
        assertEquals(API, full.getStringExtra("api"));
        assertEquals(SHARE, full.getStringExtra("Share"));
    }

    @Test
    public void afterAnInsertATapOpensTheRowsNewPosition() {
        RecyclerView grid = grid((RecyclerView) gallery().findViewById(R.id.gridview), 2);
        ((GalleryRecyclerAdapter) grid.getAdapter()).add(new GalleryEntry(), 0);
        // Inserting at index 0 moves the cell at position 2 to position 3. Tapping it must report
        // 3, so the position has to be read at click time rather than stored when the cell was
        // bound.
        grid(grid, 3).findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.pic).performClick();
        assertEquals(3, next().getIntExtra("position", -1));
    }

    @Test
    public void fullScreenPagesShareAndClose() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FullScreenViewActivity.class)
                .putExtra("position", 3).putExtra("Title", "Silver Sand").putExtra("Share", SHARE).putExtra("api", API);
        final Activity a = Robolectric.buildActivity(FullScreenViewActivity.class, i).setup().get();
        final ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        // Waits until the adapter holds all five pages before checking the current item.
        assertTrue(Device.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter().getCount() == 5;
            }
        }));
        assertEquals(3, pager.getCurrentItem());

        // The private share provider and its listener are read by reflection, and the listener is
        // then called directly to stand for a user picking a share target.
        ShareActionProvider provider = ReflectionHelpers.getField(a, "mShareActionProvider");
        ShareActionProvider.OnShareTargetSelectedListener listener =
                ReflectionHelpers.getField(provider, "mOnShareTargetSelectedListener");
        // Each call starts one intent. The first target gets its package set and the title and
        // link joined by a line separator. The second gets the title as subject and the link as
        // text. Any other package gets only the link and no package.
        listener.onShareTargetSelected(provider, new Intent().setComponent(new ComponentName("com.twitter.android", "x")));
        Intent tw = next();
        assertEquals("com.twitter.android", tw.getPackage());
        assertEquals("Silver Sand" + System.getProperty("line.separator") + SHARE, tw.getStringExtra(Intent.EXTRA_TEXT));
        listener.onShareTargetSelected(provider, new Intent().setComponent(new ComponentName("com.facebook.katana", "x")));
        Intent fb = next();
        assertEquals("Silver Sand", fb.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(SHARE, fb.getStringExtra(Intent.EXTRA_TEXT));
        listener.onShareTargetSelected(provider, new Intent().setComponent(new ComponentName("com.mail", "x")));
        Intent other = next();
        assertEquals(null, other.getPackage());
        assertEquals(SHARE, other.getStringExtra(Intent.EXTRA_TEXT));

        a.findViewById(R.id.btnClose).performClick();
        // The close button ends the activity, so isFinishing is true right after the click.
        assertTrue(a.isFinishing());
    }
}
