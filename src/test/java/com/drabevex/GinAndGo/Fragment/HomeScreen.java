package com.drabevex.GinAndGo.Fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.drabevex.GinAndGo.Activity.HomeActivity;
import com.drabevex.GinAndGo.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubs.Device;
import stubs.StubServers;

import static org.robolectric.Shadows.shadowOf;

/** The home screen as the tests drive it: started as SplashActivity starts it, its tabs and grids. */
public final class HomeScreen {

    private HomeScreen() {
    }

    public static HomeActivity start() {
        Device.boot();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        Device.idle(200);
        return home;
    }

    public static Fragment content(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.home_content_frame);
    }

    public static <T extends Fragment> T tab(HomeActivity home, Class<T> type) {
        for (Fragment f : content(home).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not a page of the pager");
    }

    public static RecyclerView grid(Fragment tab) {
        return (RecyclerView) tab.getView().findViewById(R.id.gridview);
    }

    /** Idles until the grid holds n items (and a little longer), returns the count it holds. */
    public static int await(final RecyclerView grid, final int n) {
        Device.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getItemCount() == n;
            }
        });
        Device.idle(300);
        return grid.getAdapter().getItemCount();
    }

    /** Scrolls the grid to its last item, as a user's fling to the end does. */
    public static void scrollToEnd(RecyclerView grid) {
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        Device.idle(300);
    }

    /**
     * Scrolls to the grid's end while the requests of the page fail, then once more: the page is
     * asked for each time.
     */
    public static void failedPageIsAskedForAgain(RecyclerView grid, String page) {
        int asked = requests(page);
        StubServers.fail(page, 500, "");
        try {
            scrollToEnd(grid);
            Device.idle(500);
        } finally {
            StubServers.clearFailures();
        }
        grid.scrollToPosition(0);
        Device.idle(300);
        scrollToEnd(grid);
        Device.idle(500);
        if (requests(page) != asked + 2) {
            throw new AssertionError(page + " asked for " + (requests(page) - asked) + " times, not twice");
        }
    }

    /** A list answer of n made-up entries, as the travel portal gives it. */
    public static String page(int n) {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < n; i++) {
            items.append(i == 0 ? "" : ",").append("{\"content_id\":\"").append(9000 + i).append("\",\"title\":\"Entry\",")
                    .append("\"thumbnail\":\"http://travel.travelportal.example/none.jpg\",\"view\":\"1\",\"share_url\":\"http://x\"}");
        }
        return "{\"response\":{\"data\":{\"total\":\"" + n + "\",\"items\":{\"item\":[" + items + "]}}}}";
    }

    /** The travel-portal requests received so far that contain the text. */
    public static int requests(String text) {
        int n = 0;
        for (String r : StubServers.requests()) {
            if (r.startsWith("http://travel.travelportal.example/api/") && r.contains(text)) {
                n++;
            }
        }
        return n;
    }

    /**
     * Pulls the tab's SwipeRefreshLayout down (its refresh listener is told, as the widget tells it)
     * and idles until the reloaded grid shows again.
     */
    public static SwipeRefreshLayout pullToRefresh(Fragment tab) throws Exception {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) tab.getView().findViewById(R.id.SwipeRefreshLayout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        final View grid = grid(tab);
        if (grid.getVisibility() == View.VISIBLE) {
            throw new AssertionError("the grid does not hide while it reloads");
        }
        Device.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getVisibility() == View.VISIBLE;
            }
        });
        return swipe;
    }

    /** Touches the category icon and taps the entry at position in the picker dialog it shows. */
    public static void pickCategory(View icon, int position) {
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Dialog picker = ShadowDialog.getLatestDialog();
        if (!picker.isShowing()) {
            throw new AssertionError("the category picker is not showing");
        }
        ListView list = list(picker.getWindow().getDecorView());
        list.performItemClick(null, position, position);
        if (picker.isShowing()) {
            throw new AssertionError("the category picker stayed open");
        }
    }

    private static ListView list(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        ListView found = null;
        for (int i = 0; view instanceof ViewGroup && found == null && i < ((ViewGroup) view).getChildCount(); i++) {
            found = list(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }

    public static Intent tap(RecyclerView grid, int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
