/*
 * Checks that the test Application is a UIApplication, that it has set up ImageLoader at start,
 * and that it installs its UncaughtExceptionHandler as the default only after about three seconds.
 */
package com.drabevex.GinAndGo.Util;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.Device;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UIApplicationTest {

    /**
     * Kept so that restore can put back the default handler that was in place before the test
     * changed it.
     */
    private final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    @Test
    public void startUpInitialisesImagesThenInstallsTheCrashHandlerAfterThreeSeconds() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof UIApplication);
        assertTrue(ImageLoader.getInstance().isInited());
        // Cleared so that only the delayed step can install the handler: it must be absent at 2800
        // ms of looper time and present by 3200 ms.
        Thread.setDefaultUncaughtExceptionHandler(null);
        Device.idle(2800);
        assertFalse(Thread.getDefaultUncaughtExceptionHandler() instanceof UncaughtExceptionHandler);
        Device.idle(400);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof UncaughtExceptionHandler);
    }
}
