/*
 * Checks the third home tab, the travel-guide grid: its first load, that a short page ends paging,
 * that pull to refresh reloads page one, and that a tap opens DetailInfoActivity with Type Travel.
 * It also checks that a failed page is asked for again. In the second test, StubServers answers
 * the first page with a full 20 items so that a second page exists, and finally always clears that
 * override.
 */
package com.drabevex.GinAndGo.Fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.drabevex.GinAndGo.Activity.DetailInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Device;
import stubs.StubServers;

import static com.drabevex.GinAndGo.Fragment.HomeScreen.await;
import static com.drabevex.GinAndGo.Fragment.HomeScreen.requests;
import static com.drabevex.GinAndGo.Fragment.HomeScreen.scrollToEnd;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TabThirdFragmentTest {

    @Test
    public void listsTheTravelGuidesPagesOnlyAfterAFullPageRefreshesAndOpensAGuide() throws Exception {
        String firstPage = "method=get_travel_guide&offset=0&limit=20";
        int before = requests(firstPage);
        TabThirdFragment tab = HomeScreen.tab(HomeScreen.start(), TabThirdFragment.class);
        RecyclerView grid = HomeScreen.grid(tab);
        // Only 12 guides come back, fewer than the limit of 20, so the scroll below is expected to
        // send no further get_travel_guide request.
        assertEquals(12, await(grid, 12));
        assertEquals(before + 1, requests(firstPage));

        int all = requests("method=get_travel_guide");
        scrollToEnd(grid);
        Device.idle(500);
        assertEquals(all, requests("method=get_travel_guide"));

        HomeScreen.pullToRefresh(tab);
        assertEquals(12, await(grid, 12));
        // The count is before + 2 because the refresh sends the offset 0 request again, on top of
        // the first load.
        assertEquals(before + 2, requests(firstPage));

        Intent detail = HomeScreen.tap(grid, 0);
        assertEquals(DetailInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Travel", detail.getStringExtra("Type"));
        assertEquals("3001", detail.getStringExtra("ContentID"));
        assertEquals("Three Days in Chiang Rai", detail.getStringExtra("Title"));
    }

    @Test
    public void aPageThatFailedIsAskedForAgainOnTheNextScroll() {
        // The first page is overridden with a 20-item page and status 200. Without it, the normal
        // 12-item page would end paging and no second page would ever be asked for and made to
        // fail.
        StubServers.fail("method=get_travel_guide&offset=0", 200, HomeScreen.page(20));
        try {
            RecyclerView grid = HomeScreen.grid(HomeScreen.tab(HomeScreen.start(), TabThirdFragment.class));
            assertEquals(20, await(grid, 20));
            HomeScreen.failedPageIsAskedForAgain(grid, "method=get_travel_guide&offset=20");
        } finally {
            StubServers.clearFailures();
        }
    }
}
