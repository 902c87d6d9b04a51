/*
 * One Robolectric test walks the home screen's left drawer menu. The screen starts on the main
 * pager fragment, and the action-bar menu button opens the drawer. Each of the six list rows is
 * then clicked in turn. After each click the test checks the content fragment's class, checks that
 * the fragment's header title matches the menu title array, and checks that the drawer has closed.
 */
package com.drabevex.GinAndGo.Activity;

import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drabevex.GinAndGo.Fragment.AboutFragment;
import com.drabevex.GinAndGo.Fragment.CalenderFragment;
import com.drabevex.GinAndGo.Fragment.HomeScreen;
import com.drabevex.GinAndGo.Fragment.LiveTVFragment;
import com.drabevex.GinAndGo.Fragment.MainPagerFragment;
import com.drabevex.GinAndGo.Fragment.PromotionFragment;
import com.drabevex.GinAndGo.Fragment.TravelTripFragment;
import com.drabevex.GinAndGo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void showsMainFirstAndTheLeftMenuSwitchesToEachScreen() {
        HomeActivity home = HomeScreen.start();
        assertTrue(HomeScreen.content(home) instanceof MainPagerFragment);
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.home_drawer_layout);
        View menu = home.findViewById(R.id.home_menu_frame);
        assertFalse(drawer.isDrawerOpen(menu));

        home.findViewById(R.id.action_bar_menu).performClick();
        // The 500 ms let the drawer animation finish before isDrawerOpen is read.
        Device.idle(500);
        assertTrue(drawer.isDrawerOpen(menu));
        ListView list = (ListView) menu.findViewById(R.id.springboard_list);
        String[] titles = home.getResources().getStringArray(R.array.Menu_array);
        assertEquals(6, list.getAdapter().getCount());

        // screens[i] lines up with index i in Menu_array and with list position i.
        Class<?>[] screens = {MainPagerFragment.class, LiveTVFragment.class, CalenderFragment.class,
                TravelTripFragment.class, PromotionFragment.class, AboutFragment.class};
        // Positions 1 to 5 are visited first and 0 last, so the main pager is re-selected after
        // another screen replaced it rather than while it is still showing.
        for (int i : new int[] {1, 2, 3, 4, 5, 0}) {
            // Picking an item closes the drawer, so it is reopened through toggleLeftMenu(null)
            // before the next pick.
            if (!drawer.isDrawerOpen(menu)) {
                home.toggleLeftMenu(null);
                Device.idle(500);
            }
            // getChildAt counts visible children, so it matches position i only while all six rows
            // are on screen.
            assertEquals(titles[i], ((TextView) list.getChildAt(i).findViewById(R.id.springboard_title)).getText().toString());
            shadowOf(list).performItemClick(i);
            Device.idle(500);
            Fragment shown = HomeScreen.content(home);
            assertEquals(screens[i], shown.getClass());
            assertEquals(titles[i], ((TextView) shown.getView().findViewById(R.id.textcenter)).getText().toString());
            assertFalse(drawer.isDrawerOpen(menu));
        }
    }
}
