/* Stand-in for the Countly analytics SDK (old ly.count.android.api package), which no registry serves: keeps counts and events in memory, sends nothing. */
package ly.count.android.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Countly {

    private static final Countly INSTANCE = new Countly();

    private Context context;
    private String serverURL;
    private String appKey;
    private int activityCount;
    private final List<Event> events = new ArrayList<Event>();

    private Countly() {
    }

    public static Countly sharedInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, String serverURL, String appKey) {
        this.context = context.getApplicationContext();
        this.serverURL = serverURL;
        this.appKey = appKey;
    }

    public synchronized void onStart() {
        activityCount++;
    }

    public synchronized void onStop() {
        if (activityCount > 0) {
            activityCount--;
        }
    }

    public synchronized void recordEvent(String key, Map<String, String> segmentation, int count) {
        // Nothing checks that init ran first, unlike the library, which throws
        // IllegalStateException when an event is recorded before init.
        events.add(new Event(key, segmentation, count));
    }

    private static class Event {
        final String key;
        final Map<String, String> segmentation;
        final int count;

        Event(String key, Map<String, String> segmentation, int count) {
            this.key = key;
            this.segmentation = segmentation == null ? null : new HashMap<String, String>(segmentation);
            this.count = count;
        }
    }
}
