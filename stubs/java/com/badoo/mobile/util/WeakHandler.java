/* Stand-in for Badoo's WeakHandler (com.badoo.mobile.util), which no registry serves: posts runnables
 * to the creating thread's Looper. It holds no reference to the object that made it; the queue holds
 * each runnable until it runs or is removed, so a handler that nobody keeps still runs what it was given. */
package com.badoo.mobile.util;

import android.os.Handler;

public class WeakHandler {

    private final Handler handler = new Handler();

    public final boolean post(Runnable r) {
        return handler.post(r);
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(r, delayMillis);
    }

    public final void removeCallbacks(Runnable r) {
        handler.removeCallbacks(r);
    }
}
