/* Stand-in for discreet-app-rate's AppRate (fr.nicolaspomepuy.discreetapprate), which no registry serves:
 * counts the launches in SharedPreferences and, once past a threshold, shows a short rating prompt as a
 * Toast, once; it rates nothing and opens no store. */
package fr.nicolaspomepuy.discreetapprate;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

public class AppRate {

    private static final String PREFS_NAME = "app_rate_prefs";
    private static final String KEY_COUNT = "count";
    private static final String KEY_SHOWN = "shown";
    private static final int INIT_LAUNCH_COUNT = 10;
    private static final String PROMPT = "Enjoying this app? Please take a moment to rate it.";

    private final Activity activity;

    private AppRate(Activity activity) {
        this.activity = activity;
    }

    public static AppRate with(Activity activity) {
        return new AppRate(activity);
    }

    /** Counts this launch; shows the prompt once the count passes the threshold, and only once. */
    public void checkAndShow() {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int count = prefs.getInt(KEY_COUNT, 0) + 1;
        SharedPreferences.Editor editor = prefs.edit().putInt(KEY_COUNT, count);
        boolean show = count > INIT_LAUNCH_COUNT && !prefs.getBoolean(KEY_SHOWN, false);
        if (show) {
            editor.putBoolean(KEY_SHOWN, true);
        }
        editor.apply();
        if (show) {
            Toast.makeText(activity, PROMPT, Toast.LENGTH_LONG).show();
        }
    }
}
