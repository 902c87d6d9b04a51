/*
 * Drives the second home tab, the food grid, under Robolectric. Each test starts the home screen
 * and waits for a first page of 20 items. The tests then tap an item to check the Intent for
 * DetailInfoActivity, scroll for the next page, choose a category in the picker, pull to refresh
 * and repeat a failed page. Request counts from HomeScreen.requests are read before and after each
 * step, so requests from earlier tests don't affect the checks.
 */
package com.drabevex.GinAndGo.Fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.drabevex.GinAndGo.Activity.DetailInfoActivity;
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

@RunWith(RobolectricTestRunner.class)
public class TabSecondFragmentTest {

    private TabSecondFragment tab;
    private RecyclerView grid;

    @Before
    public void setUp() {
        // The count is read before start, so the assertion below checks that this setUp sent
        // exactly one first-page request.
        int before = requests("method=get_food&category=all&offset=0&limit=20");
        tab = HomeScreen.tab(HomeScreen.start(), TabSecondFragment.class);
        grid = HomeScreen.grid(tab);
        assertEquals(20, await(grid, 20));
        assertEquals(before + 1, requests("method=get_food&category=all&offset=0&limit=20"));
    }

    @Test
    public void showsFoodOfAllAndATapOpensThePlaceAsFood() {
        assertEquals("all", Dataset.getInstance().getLastCategoryFood());
        assertEquals("all", Util.TEXT_CATEGORY_FOOD.getText().toString());
        Intent detail = HomeScreen.tap(grid, 0);
        assertEquals(DetailInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Food", detail.getStringExtra("Type"));
        assertEquals("2001", detail.getStringExtra("ContentID"));
        assertEquals("Pad Thai Pratu Phi Stall", detail.getStringExtra("Title"));
    }

    @Test
    public void scrollingToTheEndAddsTheLastFoodOnceThenStops() {
        int second = requests("method=get_food&category=all&offset=20&limit=20");
        scrollToEnd(grid);
        // The page at offset 20 adds a single item, giving 21 in all. Because that page is shorter
        // than the limit of 20, the test expects the next scroll to send no get_food request at
        // all.
        assertEquals(21, await(grid, 21));
        assertEquals(second + 1, requests("method=get_food&category=all&offset=20&limit=20"));
        int all = requests("method=get_food");
        scrollToEnd(grid);
        // idle(500) runs the main looper for 500 ms of app time in 100 ms steps. This gives a load
        // started by the scroll time to send its request before the count is compared.
        Device.idle(500);
        assertEquals(all, requests("method=get_food"));
    }

    @Test
    public void aCategoryChosenInThePickerIsKeptAndReloadsTheGrid() throws Exception {
        int seafood = requests("method=get_food&category=seafood&offset=0&limit=20");
        // Index 2 of the food category list is seafood (UtilTest lists all, street, seafood, ...).
        // The tab must keep that name in Dataset, show it in the label and reload the grid from
        // offset 0.
        HomeScreen.pickCategory(Util.CATEGORY_FOOD, 2);
        assertEquals("seafood", Dataset.getInstance().getLastCategoryFood());
        assertEquals("seafood", Util.TEXT_CATEGORY_FOOD.getText().toString());
        assertEquals(5, await(grid, 5));
        assertEquals(seafood + 1, requests("method=get_food&category=seafood&offset=0&limit=20"));
        assertEquals("2007", HomeScreen.tap(grid, 0).getStringExtra("ContentID"));

        // The refresh keeps the chosen category: it must ask again for the seafood first page,
        // making it the second such request, and not fall back to all.
        HomeScreen.pullToRefresh(tab);
        assertEquals(5, await(grid, 5));
        assertEquals(seafood + 2, requests("method=get_food&category=seafood&offset=0&limit=20"));
    }

    @Test
    public void aPageThatFailedIsAskedForAgainOnTheNextScroll() {
        HomeScreen.failedPageIsAskedForAgain(grid, "method=get_food&category=all&offset=20&limit=20");
        assertEquals(21, await(grid, 21));
    }
}
