/*
 * Starts statistics with known app facts and tracks one screen. It then finds that hit among the
 * stub server's recorded hits and checks that it carries every started fact plus the device's
 * operator and network.
 */
package com.alrovio.mobile.android.access_blocking.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.Callable;

import stubs.Device;
import stubs.StubServers;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class StatisticTest {

    @Test
    public void trackingSendsOneHitWithTheStartedFacts() {
        Device.boot();
        Statistic.startStatistic(RuntimeEnvironment.getApplication(), "GinAndGoStatistic", "user 7", "1234567890", "1.0");
        Statistic.tracking("GinAndGo/Test/A", "ช่อง & 1");
        // A one-slot array lets the anonymous Callable store the matching hit for the asserts
        // below.
        final Map<String, String>[] hit = new Map[1];
        assertTrue(Device.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                for (Map<String, String> h : StubServers.statisticHits()) {
                    if ("GinAndGo/Test/A".equals(h.get("screen"))) {
                        hit[0] = h;
                    }
                }
                return hit[0] != null;
            }
        }));
        // A Thai title containing '&' must arrive unchanged, so the hit's encoding round-trips.
        assertEquals("ช่อง & 1", hit[0].get("title"));
        assertEquals("1234567890", hit[0].get("app_id"));
        assertEquals("1.0", hit[0].get("app_version"));
        assertEquals("user 7", hit[0].get("user_id"));
        assertEquals("GinAndGoStatistic", hit[0].get("cache"));
        assertEquals("android", hit[0].get("os"));
        // Compared with TrueAppUtility's own answers, so the test holds whatever operator and
        // network the environment reports.
        assertEquals(TrueAppUtility.getSimOperator(RuntimeEnvironment.getApplication()), hit[0].get("operator"));
        assertEquals(TrueAppUtility.checkNeyworkType(RuntimeEnvironment.getApplication()), hit[0].get("network"));
    }
}
