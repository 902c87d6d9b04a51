/*
 * Application subclass that sets up the shared image loader and Countly analytics at start-up and
 * defers crash reporting. Three seconds after onCreate the handler runs registerCrashlytics, which
 * starts Crashlytics and then posts a second runnable that sets the default uncaught-exception
 * handler. That order means the app's own handler is set after Crashlytics starts, not before.
 */
package com.drabevex.GinAndGo.Util;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.badoo.mobile.util.WeakHandler;
import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.drabevex.GinAndGo.R;

import ly.count.android.api.Countly;

public class UIApplication extends Application {

    public static class Config {

        public static final boolean DEVELOPER_MODE = false;

    }

    /**
     * Created while the application object is built on the main thread, so both posted runnables
     * run on the main looper.
     */
    WeakHandler handler = new WeakHandler();

    Runnable setDefaultUncaughtExceptionHandler = new Runnable() {

        @Override
        public void run() {
            Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler());
        }
    };

    Runnable registerCrashlytics = new Runnable() {

        @Override
        public void run() {
            // start Crashlytics
            Crashlytics.start(UIApplication.this.getApplicationContext());

            // then install the app's own default uncaught exception handler
            handler.post(setDefaultUncaughtExceptionHandler);
        }
    };

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void onCreate() {

        super.onCreate();

        initImageLoader(getApplicationContext());

        super.onCreate();

        // init Countly
        Countly.sharedInstance().init(this, "http://stats.example", getString(R.string.stat_truehit));

        // register Crashlytics after a delay
        handler.postDelayed(registerCrashlytics, 3000);
    }

    /**
     * Keeps one cached size per image in memory, a disk cache of 50 * 1024 * 1024 bytes with
     * MD5-hashed file names, loader threads at NORM_PRIORITY - 2 (that is 3), and newest requests
     * first. It must run before any image is loaded through ImageLoader.getInstance().
     */
    public static void initImageLoader(Context context) {
        // This configuration tuning is custom. You can tune every option, you may tune some of them,
        // or you can create default configuration by
        //  ImageLoaderConfiguration.createDefault(this);
        // method.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
            .threadPriority(Thread.NORM_PRIORITY - 2)
            .denyCacheImageMultipleSizesInMemory()
            .diskCacheFileNameGenerator(new Md5FileNameGenerator())
            .diskCacheSize(50 * 1024 * 1024) // 50 Mb
            .tasksProcessingOrder(QueueProcessingType.LIFO)
            .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Only delegates to the superclass; no caches are released here.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
