/*
 * Checks the main pager screen: three tabs with their title strip, the tab selected at start, the
 * category icon and label shown for each tab, and how the banner WebView loads, handles an error
 * and follows a link. shown() renders an icon and label pair as one string such as "icon/label" or
 * "-/-", so a single comparison checks both visibilities. The category views are read from Util's
 * static fields, which the screen sets.
 */
package com.drabevex.GinAndGo.Fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.drabevex.GinAndGo.R;
import com.drabevex.GinAndGo.Util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainPagerFragmentTest {

    /**
     * The banner must load this page first, and the simulated error is reported for it.
     */
    private static final String BANNER = "http://ads2.travelportal.example/ads2/20150204_115424.html";

    private static String shown(View icon, TextView label) {
        return (icon.getVisibility() == View.VISIBLE ? "icon" : "-") + "/" + (label.getVisibility() == View.VISIBLE ? "label" : "-");
    }

    @Test
    public void threeTabsWithTheirStripAndTheCategoryOfTheTabShown() {
        View main = HomeScreen.content(HomeScreen.start()).getView();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.titles)).getChildAt(0);
        assertEquals("Main", ((TextView) main.findViewById(R.id.textcenter)).getText().toString());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, strip.getChildCount());
        String[] names = {"JOURNEYS", "FOOD", "TRAVEL GUIDE"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], ((TextView) strip.getChildAt(i)).getText().toString());
        }
        // The pager starts on tab 1, FOOD, so only the food icon and label are visible.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("icon/label", shown(Util.CATEGORY_FOOD, Util.TEXT_CATEGORY_FOOD));
        assertEquals("-/-", shown(Util.CATEGORY_JOURNEY, Util.TEXT_CATEGORY_JOURNEY));

        strip.getChildAt(0).performClick();
        // Clicking a strip title switches the page; the idle lets the page change and its
        // visibility updates settle.
        Device.idle(300);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("-/-", shown(Util.CATEGORY_FOOD, Util.TEXT_CATEGORY_FOOD));
        assertEquals("icon/label", shown(Util.CATEGORY_JOURNEY, Util.TEXT_CATEGORY_JOURNEY));
        assertEquals("all", Util.TEXT_CATEGORY_JOURNEY.getText().toString());

        // The third tab, TRAVEL GUIDE, shows neither category pair.
        strip.getChildAt(2).performClick();
        Device.idle(300);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("-/-", shown(Util.CATEGORY_FOOD, Util.TEXT_CATEGORY_FOOD));
        assertEquals("-/-", shown(Util.CATEGORY_JOURNEY, Util.TEXT_CATEGORY_JOURNEY));
    }

    @Test
    public void theBannerShowsTheAdsPageKeepsItsLinksAndHidesOnError() {
        WebView banner = (WebView) HomeScreen.content(HomeScreen.start()).getView().findViewById(R.id.banner);
        assertEquals(BANNER, shadowOf(banner).getLastLoadedUrl());
        WebViewClient client = shadowOf(banner).getWebViewClient();
        // A host lookup error must hide the banner.
        client.onReceivedError(banner, WebViewClient.ERROR_HOST_LOOKUP, "no host", BANNER);
        assertEquals(View.GONE, banner.getVisibility());
        String link = "http://ads2.travelportal.example/ads2/offer.html";
        // Returning true means the client handles the link itself by loading it into the same
        // banner, which becomes visible again.
        assertEquals(true, client.shouldOverrideUrlLoading(banner, link));
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(link, shadowOf(banner).getLastLoadedUrl());
    }
}
