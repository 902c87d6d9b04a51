/*
 * Robolectric tests for the place detail screen, covering both food and travel places, using the
 * helpers from the journey test. Each place shows six buttons, and assertIcons checks each
 * button's icon together with its clickability: a button whose icon resource name contains "green"
 * must be clickable, and any other must not be. The tests press buttons and follow the intents
 * into the screens they start. map builds the map screen, the web view test's helpers open the
 * promotion page, and sheet picks the browser entry in the hotel and car action sheets. Other
 * tests cover rotation, a lowercase type, a title that is shown unescaped, and an id that the
 * server does not know.
 */
package com.drabevex.GinAndGo.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.drabevex.GinAndGo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import stubs.Device;
import stubs.StubServers;

import static com.drabevex.GinAndGo.Activity.DetailIJourneyActivityTest.click;
import static com.drabevex.GinAndGo.Activity.DetailIJourneyActivityTest.icon;
import static com.drabevex.GinAndGo.Activity.DetailIJourneyActivityTest.next;
import static com.drabevex.GinAndGo.Activity.DetailIJourneyActivityTest.open;
import static com.drabevex.GinAndGo.Activity.DetailIJourneyActivityTest.rotate;
import static com.drabevex.GinAndGo.Activity.DetailIJourneyActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailInfoActivityTest {

    /**
     * The order matters: index i stands for btn(i+1) and for the i-th icon passed to assertIcons.
     */
    private static final int[] BUTTONS = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6};

    @Before
    public void setUp() {
        Device.boot();
    }

    private static void assertIcons(Activity a, int... icons) {
        for (int i = 0; i < BUTTONS.length; i++) {
            // The icons argument needs at least six entries; the "btnN" message names the button
            // whose check failed.
            assertEquals("btn" + (i + 1), icons[i], icon(a, BUTTONS[i]));
            // The rule ties the icon to the click state: for example, ic_gray_map has no "green"
            // in its name, so that button must report isClickable false.
            assertEquals("btn" + (i + 1), a.getResources().getResourceEntryName(icons[i]).contains("green"),
                    a.findViewById(BUTTONS[i]).isClickable());
        }
    }

    /** Opens the action sheet of the given button and picks its "open web on browser". */
    private static String sheet(Activity a, int button) {
        click(a, button);
        // The press shows a dialog, and getLatestDialog returns the most recently shown one.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        ((ViewGroup) sheet.findViewById(R.id.action_sheet_buttons)).getChildAt(0).performClick();
        // The first child of the sheet's button container is the browser entry; the data string of
        // its ACTION_VIEW intent is the page address that is returned.
        Intent web = next();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        return web.getDataString();
    }

    private static String map(Intent i) {
        // Builds a real MapDetailActivity from the intent the detail screen launched, so the test
        // checks what the map actually renders rather than only the extras.
        Activity m = Robolectric.buildActivity(MapDetailActivity.class, i).setup().get();
        // Joins the header text, the map title and the HTML loaded into the web view with "|", so
        // a single string can be checked with startsWith and contains.
        return ((TextView) m.findViewById(R.id.textcenter)).getText() + "|" + ((TextView) m.findViewById(R.id.map_title)).getText()
                + "|" + shadowOf((WebView) m.findViewById(R.id.map_webview)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void foodPlaceShowsItsSixButtonsAndOpensThem() {
        Activity a = open(DetailInfoActivity.class, "2001", "Food");
        assertEquals("Pad Thai Pratu Phi Stall", ((TextView) a.findViewById(R.id.description)).getText().toString());
        assertEquals("(19,800)", ((TextView) a.findViewById(R.id.txtView)).getText().toString());
        assertIcons(a, R.drawable.ic_green_data, R.drawable.ic_green_review, R.drawable.ic_green_menu,
                R.drawable.ic_green_pic, R.drawable.ic_green_map, R.drawable.ic_green_promotion);

        click(a, R.id.btn1);
        // btn1 opens the information page; its Type extra ends with the get_info query for this
        // id.
        assertTrue(next().getStringExtra("Type").endsWith("method=get_info&content_id=2001"));
        click(a, R.id.btn3);
        Intent menu = next();
        // btn3 opens the gallery with its own action-bar title string and the hilight type, while
        // btn4 uses the place type.
        assertEquals("เมนู", menu.getStringExtra("ActionbarTitle"));
        assertTrue(menu.getStringExtra("Api").endsWith("content_id=2001&type=hilight"));
        click(a, R.id.btn4);
        assertTrue(next().getStringExtra("Api").endsWith("content_id=2001&type=place"));
        click(a, R.id.btn5);
        String page = map(next());
        // A food place uses the tab2 string as the map header; on a travel place the header is
        // tab3.
        assertTrue(page, page.startsWith(a.getString(R.string.tab2) + "|Pad Thai Pratu Phi Stall|"));
        // The coordinates appear inside the HTML with "&" escaped as "&amp;".
        assertTrue(page, page.contains("mlat=13.7526&amp;mlon=100.5049"));

        click(a, R.id.btn6);
        Intent promotion = next();
        assertEquals(WebviewDetailHTMLActivity.class.getName(), promotion.getComponent().getClassName());
        // The promotion intent is fed into a real WebviewDetailHTMLActivity, and page waits for
        // the HTML it loads.
        String html = WebviewDetailHTMLActivityTest.page(WebviewDetailHTMLActivityTest.open(promotion));
        assertTrue(html, html.contains("<h3>Promotion: Pad Thai Pratu Phi Stall</h3>"));

        click(a, R.id.imgTW);
        assertEquals("T2001" + System.getProperty("line.separator") + "http://travel.travelportal.example/share/2001",
                next().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rotationFillsTheLandscapeLayout() {
        // Place 3007 is rotated so the landscape layout is checked with a mix of green and grey
        // buttons, the same mix as in the portrait test below.
        Activity a = rotate(start(DetailInfoActivity.class, "3007", "Travel"));
        assertEquals(a.getString(R.string.tab3), ((TextView) a.findViewById(R.id.textcenter)).getText().toString());
        assertIcons(a, R.drawable.ic_green_data, R.drawable.ic_green_review, R.drawable.ic_gray_photo,
                R.drawable.ic_gray_map, R.drawable.ic_green_hotel, R.drawable.ic_gray_car);
    }

    @Test
    public void foodPlaceWithoutSectionsIsGreyAndTitleIsUnescaped() {
        // A lowercase "food" is expected to produce the same food button set (menu, pic, map,
        // promotion), and the "&" in the title is shown as a plain character.
        Activity a = open(DetailInfoActivity.class, "2014", "food");
        assertEquals("Bua Loy Rice Balls & Ginger", ((TextView) a.findViewById(R.id.description)).getText().toString());
        assertIcons(a, R.drawable.ic_green_data, R.drawable.ic_green_review, R.drawable.ic_gray_menu,
                R.drawable.ic_gray_pic, R.drawable.ic_gray_map, R.drawable.ic_gray_promotion);
    }

    @Test
    public void travelPlaceButtonsMapAndHotelAndRentalCarSheets() {
        Activity a = open(DetailInfoActivity.class, "3001", "Travel");
        assertEquals(a.getString(R.string.tab3), ((TextView) a.findViewById(R.id.textcenter)).getText().toString());
        assertIcons(a, R.drawable.ic_green_data, R.drawable.ic_green_review, R.drawable.ic_green_photo,
                R.drawable.ic_green_map, R.drawable.ic_green_hotel, R.drawable.ic_green_car);

        click(a, R.id.btn3);
        Intent photos = next();
        assertEquals("รูปภาพ", photos.getStringExtra("ActionbarTitle"));
        assertTrue(photos.getStringExtra("Api").endsWith("content_id=3001&type=place"));
        click(a, R.id.btn4);
        Intent mapIntent = next();
        assertEquals(MapDetailActivity.class.getName(), mapIntent.getComponent().getClassName());
        assertTrue(map(mapIntent).startsWith(a.getString(R.string.tab3) + "|Three Days in Chiang Rai|"));

        // btn5 opens the hotel sheet and btn6 the rental-car sheet; each web address carries the
        // content id.
        assertEquals("http://travel.travelportal.example/web/hotel?content_id=3001", sheet(a, R.id.btn5));
        assertEquals("http://travel.travelportal.example/web/rentalcars?content_id=3001", sheet(a, R.id.btn6));
    }

    @Test
    public void travelPlaceWithoutMapAndCarsIsGreyAndOpensItsHotel() {
        Activity a = open(DetailInfoActivity.class, "3007", "Travel");
        assertIcons(a, R.drawable.ic_green_data, R.drawable.ic_green_review, R.drawable.ic_gray_photo,
                R.drawable.ic_gray_map, R.drawable.ic_green_hotel, R.drawable.ic_gray_car);
        assertEquals("http://travel.travelportal.example/web/hotel?content_id=3007", sheet(a, R.id.btn5));
    }

    @Test
    public void unknownPlaceKeepsLoading() {
        // No Title or Share extras are set, and the server has no data for id 9999.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DetailInfoActivity.class)
                .putExtra("ContentID", "9999").putExtra("Type", "Travel");
        Activity a = Robolectric.buildActivity(DetailInfoActivity.class, i).setup().get();
        // Waits until the stub servers have logged the request for this id, so the checks below
        // run after the fetch was made.
        Device.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return StubServers.requests().toString().contains("content_id=9999");
            }
        });
        // An extra 500 ms lets any response be handled; the loading dialog must still be up, the
        // description empty and the data button grey.
        Device.idle(500);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", ((TextView) a.findViewById(R.id.description)).getText().toString());
        assertEquals(R.drawable.ic_gray_data, icon(a, R.id.btn1));
    }
}
