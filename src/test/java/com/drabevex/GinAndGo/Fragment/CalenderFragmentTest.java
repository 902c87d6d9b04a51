/*
 * Drives the calendar screen under Robolectric against stub servers. It opens the third
 * springboard entry and checks which days of the shown month are marked. It then checks that
 * tapping a marked day starts the detail activity with that date, that moving between months
 * reloads the marks, and that the detail grid loads in pages of twenty. Day cells are found by
 * walking the view tree for digit-only TextViews that are not buttons, and a cell with any
 * background counts as marked. next() takes one intent off the shadow application's
 * started-activity queue, so each call consumes at most one start.
 */
package com.drabevex.GinAndGo.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.drabevex.GinAndGo.Activity.CalenderDetailActivity;
import com.drabevex.GinAndGo.Activity.HomeActivity;
import com.drabevex.GinAndGo.DataEntry.GetHilightEntry;
import com.drabevex.GinAndGo.R;
import com.drabevex.GinAndGo.Util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.Device;
import stubs.StubServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalenderFragmentTest {

    @Before
    public void setUp() {
        Device.boot();
    }

    /**
     * Clicks the springboard row at position, then checks that the shown fragment's header equals
     * the matching Menu_array entry before returning that fragment.
     */
    static Fragment menu(int position) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = (ListView) home.findViewById(R.id.springboard_list);
        list.performItemClick(null, position, position);
        // The click's fragment change runs on the main looper, so without this idle
        // findFragmentById could still return the previous fragment.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = home.getSupportFragmentManager().findFragmentById(R.id.home_content_frame);
        assertEquals(home.getResources().getStringArray(R.array.Menu_array)[position],
                ((TextView) f.getView().findViewById(R.id.textcenter)).getText().toString());
        return f;
    }

    /**
     * Returns null when no activity was started since the last call.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Both conditions are needed: the adapter can report the count before layout has bound any
     * child view.
     */
    static boolean until(final RecyclerView grid, final int count) {
        return Device.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getItemCount() == count && grid.getChildCount() > 0;
            }
        });
    }

    static void scrollToEnd(RecyclerView grid) {
        grid.scrollBy(0, 100000);
        Device.idle(300);
    }

    private static void cells(View v, List<TextView> out) {
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                cells(((ViewGroup) v).getChildAt(i), out);
            }
        } else if (v instanceof TextView && !(v instanceof Button) && ((TextView) v).getText().toString().matches("\\d+")) {
            out.add((TextView) v);
        }
    }

    /**
     * Returns the marked day numbers in view-tree order, rendered as a list string such as "[3,
     * 10, 18, 25]".
     */
    private static String marked(View calendar) {
        List<TextView> all = new ArrayList<TextView>();
        cells(calendar, all);
        List<String> days = new ArrayList<String>();
        for (TextView t : all) {
            if (t.getBackground() != null) {
                days.add(t.getText().toString());
            }
        }
        return days.toString();
    }

    private static void tap(View calendar, String day) {
        List<TextView> all = new ArrayList<TextView>();
        cells(calendar, all);
        for (TextView t : all) {
            if (t.getText().toString().equals(day)) {
                t.performClick();
                return;
            }
        }
        // Fails with the day as the message when no cell shows that number.
        fail(day);
    }

    /**
     * Gives the chosen day of the month that lies months after the current one, in yyyy-MM-dd
     * form; for example, day(2, 8) is the 8th, two months ahead.
     */
    private static String day(int months, int day) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, months);
        c.set(Calendar.DAY_OF_MONTH, day);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private static void waitFor(final View calendar, final String days) {
        // The expected list doubles as the failure message, so a timeout shows which marks were
        // awaited.
        assertTrue(days, Device.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return marked(calendar).equals(days);
            }
        }));
    }

    @Test
    public void monthMarksEventDaysAndADayListsItsEventsByPages() throws Exception {
        final View calendar = menu(2).getView().findViewById(R.id.robotoCalendarPicker);
        waitFor(calendar, "[3, 10, 18, 25]");
        // Day 11 is not marked, so tapping it must start nothing.
        tap(calendar, "11");
        assertNull(next());
        tap(calendar, "10");
        assertEquals(day(0, 10), next().getStringExtra("date"));

        ((ViewGroup) ((ViewGroup) calendar).getChildAt(0)).getChildAt(2).performClick();
        // The click above on the third child of the calendar's first row moves forward a month,
        // and the marks change to that month's days.
        waitFor(calendar, "[5, 14]");
        // Day 10 was marked in the first month but not in this one, so no detail opens.
        tap(calendar, "10");
        assertNull(next());
        ((ViewGroup) ((ViewGroup) calendar).getChildAt(0)).getChildAt(2).performClick();
        waitFor(calendar, "[8]");
        tap(calendar, "8");
        Intent intent = next();
        // Two forward moves were made, so the date extra is the 8th two months ahead.
        assertEquals(day(2, 8), intent.getStringExtra("date"));

        Activity detail = Robolectric.buildActivity(CalenderDetailActivity.class, intent).setup().get();
        Calendar c = Calendar.getInstance();
        c.setTime(Util.toDate(day(2, 8), "yyyy-MM-dd"));
        // The header is a fixed Thai prefix, then the month name from months_array, then the
        // Buddhist-era year, which is the Gregorian year plus 543.
        assertEquals(" ปฏิทินท่องเที่ยวประจำเดือน " + detail.getResources().getStringArray(R.array.months_array)[c.get(Calendar.MONTH)]
                + " " + (c.get(Calendar.YEAR) + 543), ((TextView) detail.findViewById(R.id.textDate)).getText().toString());
        RecyclerView grid = (RecyclerView) detail.findViewById(R.id.gridview);
        // The first page holds 20 events; scrolling to the end adds one more, so the stub serves
        // 21 for that day.
        assertTrue(until(grid, 20));
        scrollToEnd(grid);
        assertTrue(until(grid, 21));
        scrollToEnd(grid);
        // The second page is asked for at offset 20, and because it came back short, no third page
        // at offset 40 is requested.
        assertTrue(StubServers.requests().toString().contains("date=" + day(2, 8) + "&offset=20&limit=20"));
        assertTrue(!StubServers.requests().toString().contains("date=" + day(2, 8) + "&offset=40"));

        // The last cell is the 21st event, which opens the web detail with content id 6033.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Intent web = next();
        assertEquals("webdetail", web.getStringExtra("Type"));
        assertEquals("6033", ((GetHilightEntry) web.getParcelableExtra("GetHilightEntry")).getContent_id());
    }

    @Test
    public void aFailedPageIsAskedForAgain() {
        // Starts the detail activity directly with a date extra, bypassing the calendar.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CalenderDetailActivity.class).putExtra("date", day(2, 8));
        RecyclerView grid = (RecyclerView) Robolectric.buildActivity(CalenderDetailActivity.class, i).setup().get().findViewById(R.id.gridview);
        assertTrue(until(grid, 20));
        // The trailing "&" keeps "offset=20" from also matching an offset such as 200.
        HomeScreen.failedPageIsAskedForAgain(grid, "date=" + day(2, 8) + "&offset=20&");
        assertTrue(until(grid, 21));
    }

    @Test
    public void anAnswerForAMonthNoLongerShownIsDropped() {
        View calendar = menu(2).getView().findViewById(R.id.robotoCalendarPicker);
        waitFor(calendar, "[3, 10, 18, 25]");
        View right = ((ViewGroup) ((ViewGroup) calendar).getChildAt(0)).getChildAt(2);
        // Two quick forward clicks: only the marks of the month finally shown, [8], may remain.
        // The intermediate month's answer, which marks 5 and 14, must be dropped, so tapping 14
        // opens nothing.
        right.performClick();
        right.performClick();
        Device.idle(1000);
        assertEquals("[8]", marked(calendar));
        tap(calendar, "14");
        assertNull(next());
    }

    @Test(expected = ParseException.class)
    public void toDateRefusesOtherForms() throws Exception {
        // This round trip must pass first; if it failed, the test would end with an AssertionError
        // rather than the expected ParseException.
        assertEquals(day(0, 1), new SimpleDateFormat("yyyy-MM-dd").format(Util.toDate(day(0, 1), "yyyy-MM-dd")));
        // A slash-separated string does not fit the yyyy-MM-dd pattern, so toDate throws the
        // ParseException the test expects.
        Util.toDate("08/02/2015", "yyyy-MM-dd");
    }
}
