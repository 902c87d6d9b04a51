/* Stand-in for the Crashlytics SDK, which no registry serves: keeps what it is given, sends nothing. */
package com.crashlytics.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Crashlytics {

    private static final Crashlytics INSTANCE = new Crashlytics();

    private Context context;
    private final List<String> logs = new ArrayList<String>();

    private Crashlytics() {
    }

    public static Crashlytics getInstance() {
        return INSTANCE;
    }

    /** Remembers the application context; there is no service to register with. */
    public static void start(Context context) {
        INSTANCE.context = context.getApplicationContext();
    }

    /** Keeps the message in memory. */
    public static void log(String msg) {
        synchronized (INSTANCE.logs) {
            INSTANCE.logs.add(msg);
        }
    }
}
