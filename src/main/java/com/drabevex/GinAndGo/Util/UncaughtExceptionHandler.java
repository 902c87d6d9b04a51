package com.drabevex.GinAndGo.Util;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The app's default handler for uncaught exceptions: logs the crash, then hands it on to the
 * handler that was the default when this one was made.
 */
public class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "UncaughtException";

    private final Thread.UncaughtExceptionHandler previousHandler;

    public UncaughtExceptionHandler() {
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        String message = "Uncaught exception in thread \"" + thread.getName() + "\": " + trace;
        Log.e(TAG, message);
        Crashlytics.log(message);

        if (previousHandler != null && previousHandler != this) {
            previousHandler.uncaughtException(thread, ex);
        }
    }
}
