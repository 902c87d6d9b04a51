/*
 * Exercises the screens opened through CalenderFragmentTest.menu: entry 3, the travel tips grid;
 * entry 4, the promotions grid; and entry 5, about. The grids must load, open
 * WebviewDetailHTMLActivity with a GetHilightEntry parcel, page on scroll, reload on refresh and
 * retry failed pages. Before each test, setUp boots Device, which starts StubServers and registers
 * its media URLs.
 */
package com.drabevex.GinAndGo.Fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drabevex.GinAndGo.Activity.WebviewDetailHTMLActivity;
import com.drabevex.GinAndGo.DataEntry.GetHilightEntry;
import com.drabevex.GinAndGo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Device;
import stubs.StubServers;

import static com.drabevex.GinAndGo.Fragment.CalenderFragmentTest.menu;
import static com.drabevex.GinAndGo.Fragment.CalenderFragmentTest.next;
import static com.drabevex.GinAndGo.Fragment.CalenderFragmentTest.scrollToEnd;
import static com.drabevex.GinAndGo.Fragment.CalenderFragmentTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TravelTripFragmentTest {

    @Before
    public void setUp() {
        Device.boot();
    }

    /**
     * Clicks the first cell and takes the Intent returned by next. The Intent must target
     * WebviewDetailHTMLActivity with Type "webdetail", and the content_id it returns shows which
     * item was opened.
     */
    private static String opened(RecyclerView grid) {
        grid.getChildAt(0).performClick();
        Intent i = next();
        assertEquals(WebviewDetailHTMLActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("webdetail", i.getStringExtra("Type"));
        return ((GetHilightEntry) i.getParcelableExtra("GetHilightEntry")).getContent_id();
    }

    /**
     * Counts logged requests that contain the second tips page query. The log keeps growing across
     * steps, so the result is only compared as a difference from an earlier count.
     */
    private static int secondPages() {
        int n = 0;
        for (String r : StubServers.requests()) {
            n += r.contains("get_travel_tips&offset=20&limit=20") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void tipsPageRefreshAndOpenWebDetail() {
        int before = secondPages();
        TravelTripFragment f = (TravelTripFragment) menu(3);
        RecyclerView grid = (RecyclerView) f.getView().findViewById(R.id.gridview);
        assertTrue(until(grid, 20));
        // The loading label must be GONE once the first page is shown.
        assertEquals(View.GONE, f.getView().findViewById(R.id.textLoading).getVisibility());
        assertEquals("4001", opened(grid));
        // A 21st cell after the scroll means the second page held one item.
        scrollToEnd(grid);
        assertTrue(until(grid, 21));

        // The grid goes back to the top before the refresh; idle(300) lets the scroll run on the
        // main looper.
        grid.scrollToPosition(0);
        Device.idle(300);
        f.onRefresh();
        // Straight after onRefresh the grid is INVISIBLE, not GONE, and it must be VISIBLE again
        // once the new first page is in.
        assertEquals(View.INVISIBLE, grid.getVisibility());
        assertTrue(until(grid, 20));
        assertEquals(View.VISIBLE, grid.getVisibility());
        scrollToEnd(grid);
        assertTrue(until(grid, 21));
        // Two second-page requests, one per scroll, show that the refresh reset paging to start
        // again from offset 0.
        assertEquals(before + 2, secondPages());
    }

    @Test
    public void promotionsListAndOpenWebDetail() {
        RecyclerView grid = (RecyclerView) menu(4).getView().findViewById(R.id.gridview);
        assertTrue(until(grid, 6));
        assertEquals("5001", opened(grid));
    }

    @Test
    public void aboutShowsNameAndVersion() {
        View about = menu(5).getView();
        assertEquals("GinAndGo", ((TextView) about.findViewById(R.id.about_app_name)).getText().toString());
        // Only the form of the version is checked: "Version " followed by one run of non-space
        // characters.
        assertTrue(((TextView) about.findViewById(R.id.about_version)).getText().toString().matches("Version \\S+"));
    }

    @Test
    public void aPageThatFailedIsAskedForAgainOnTheNextScroll() {
        RecyclerView tips = (RecyclerView) menu(3).getView().findViewById(R.id.gridview);
        assertTrue(until(tips, 20));
        HomeScreen.failedPageIsAskedForAgain(tips, "get_travel_tips&offset=20");
        assertTrue(until(tips, 21));
        // The promotions first page is overridden with a full 20 items so that a second page is
        // fetched and can fail. The finally block clears the override even when an assertion
        // throws.
        StubServers.fail("get_promotion&offset=0", 200, HomeScreen.page(20));
        try {
            RecyclerView promotions = (RecyclerView) menu(4).getView().findViewById(R.id.gridview);
            assertTrue(until(promotions, 20));
            HomeScreen.failedPageIsAskedForAgain(promotions, "get_promotion&offset=20");
        } finally {
            StubServers.clearFailures();
        }
    }

    @Test
    public void aFirstPageThatKeepsFailingIsAskedForTwiceOnly() {
        // Each first page, tips (menu 3) and then promotions (menu 4), answers status 500 with an
        // empty body. After 1500 ms of app time, exactly two requests are expected for it, and no
        // more.
        for (String page : new String[] {"get_travel_tips&offset=0", "get_promotion&offset=0"}) {
            int asked = HomeScreen.requests(page);
            StubServers.fail(page, 500, "");
            try {
                menu(page.contains("tips") ? 3 : 4);
                Device.idle(1500);
            } finally {
                StubServers.clearFailures();
            }
            // The page string is the assertion message, so a failure names the screen whose
            // request count is wrong.
            assertEquals(page, asked + 2, HomeScreen.requests(page));
        }
    }
}
