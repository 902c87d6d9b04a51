/*
 * Tests the journeys tab of the home pager: the first twenty items of category "all", opening a
 * journey, paging in a short last page, pull to refresh, picking a category, and asking again for
 * a page that failed. setUp counts matching requests before starting the screen, and the tests
 * compare against such baselines rather than absolute counts. The stub serves 26 journeys for
 * "all" and 7 for "beach".
 */
package com.drabevex.GinAndGo.Fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.drabevex.GinAndGo.Activity.DetailIJourneyActivity;
import com.drabevex.GinAndGo.Activity.HomeActivity;
import com.drabevex.GinAndGo.R;
import com.drabevex.GinAndGo.Singleton.Dataset;
import com.drabevex.GinAndGo.Util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Device;

import static com.drabevex.GinAndGo.Fragment.HomeScreen.await;
import static com.drabevex.GinAndGo.Fragment.HomeScreen.requests;
import static com.drabevex.GinAndGo.Fragment.HomeScreen.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TabFirstFragmentTest {

    /**
     * Pages hold 20 items, so the second page starts at offset 20.
     */
    private static final String FIRST_PAGE = "method=get_journey&category=all&offset=0&limit=20";
    private static final String SECOND_PAGE = "method=get_journey&category=all&offset=20&limit=20";

    private HomeActivity home;
    private TabFirstFragment tab;
    private RecyclerView grid;

    @Before
    public void setUp() {
        int before = requests(FIRST_PAGE);
        home = HomeScreen.start();
        tab = HomeScreen.tab(home, TabFirstFragment.class);
        grid = HomeScreen.grid(tab);
        assertEquals(20, await(grid, 20));
        // Starting the screen must ask for the first page exactly once.
        assertEquals(before + 1, requests(FIRST_PAGE));
    }

    @Test
    public void showsTheFirstTwentyJourneysOfAllAndATapOpensTheJourney() {
        assertEquals("all", Dataset.getInstance().getLastCategoryJourney());
        assertEquals("all", Util.TEXT_CATEGORY_JOURNEY.getText().toString());
        Intent detail = HomeScreen.tap(grid, 0);
        assertEquals(DetailIJourneyActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("ContentID"));
        assertEquals("Hat Sai Ngoen Silver Sand Beach", detail.getStringExtra("Title"));
        assertTrue(detail.getStringExtra("Share").startsWith("http"));
    }

    @Test
    public void scrollingToTheEndLoadsTheShortLastPageOnceAndRefreshStartsOver() throws Exception {
        int second = requests(SECOND_PAGE);
        scrollToEnd(grid);
        // The second page brings only 6 items, making 20 + 6 = 26, and is asked for once.
        assertEquals(26, await(grid, 26));
        assertEquals(second + 1, requests(SECOND_PAGE));
        int all = requests("method=get_journey");
        // After a short page, scrolling to the end again must ask for nothing more, and the grid
        // stays at 26.
        scrollToEnd(grid);
        Device.idle(500);
        assertEquals(all, requests("method=get_journey"));
        assertEquals(26, grid.getAdapter().getItemCount());

        int first = requests(FIRST_PAGE);
        // A refresh hides the grid, asks for the first page again and drops back to 20 items, with
        // the spinner off afterwards.
        SwipeRefreshLayout swipe = HomeScreen.pullToRefresh(tab);
        assertEquals(20, await(grid, 20));
        assertEquals(first + 1, requests(FIRST_PAGE));
        assertFalse(swipe.isRefreshing());
        scrollToEnd(grid);
        assertEquals(26, await(grid, 26));
        // Paging after the refresh asks for the second page a second time in this test, hence the
        // baseline plus two.
        assertEquals(second + 2, requests(SECOND_PAGE));
    }

    @Test
    public void aCategoryChosenInThePickerIsKeptAndReloadsTheGrid() {
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(0);
        // Tab 0 is selected first because only there is the journey category icon shown.
        Device.idle(300);
        String beachPage = "method=get_journey&category=beach&offset=0&limit=20";
        int beach = requests(beachPage);
        // Picker entry 1 is "beach"; the choice is kept in the Dataset singleton and shown on the
        // label.
        HomeScreen.pickCategory(Util.CATEGORY_JOURNEY, 1);
        assertEquals("beach", Dataset.getInstance().getLastCategoryJourney());
        assertEquals("beach", Util.TEXT_CATEGORY_JOURNEY.getText().toString());
        // Seven items are fewer than a page of 20, so the scroll that follows must not request
        // more.
        assertEquals(7, await(grid, 7));
        assertEquals(beach + 1, requests(beachPage));
        int all = requests("method=get_journey");
        scrollToEnd(grid);
        Device.idle(500);
        assertEquals(all, requests("method=get_journey"));
    }

    @Test
    public void aPageThatFailedIsAskedForAgainOnTheNextScroll() {
        // The helper asserts two requests for the page; the second succeeds, so the grid then
        // reaches 26.
        HomeScreen.failedPageIsAskedForAgain(grid, SECOND_PAGE);
        assertEquals(26, await(grid, 26));
    }
}
