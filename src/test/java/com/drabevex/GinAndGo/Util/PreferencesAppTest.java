/*
 * Checks PreferencesApp against the app's SharedPreferences under Robolectric: the first-run flag
 * and the login kept in FBDataset. login joins FBDataset's five fields with bars so that one
 * assertion compares them all; a null field shows as "null".
 */
package com.drabevex.GinAndGo.Util;

import android.app.Application;
import android.content.Context;

import com.drabevex.GinAndGo.Singleton.FBDataset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PreferencesAppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static String login() {
        FBDataset fb = FBDataset.getInstance();
        return fb.getId() + "|" + fb.getToken() + "|" + fb.getExpireDate() + "|" + fb.getEmail() + "|" + fb.getName();
    }

    @Test
    public void firstTimeIsTrueOnlyOnceForTheInstall() throws Exception {
        PreferencesApp preferences = new PreferencesApp(app);
        // firstTime is false after its first true, even for a new PreferencesApp on the same
        // Application, so the flag is persisted rather than held per object.
        assertTrue(preferences.firstTime());
        assertFalse(preferences.firstTime());
        assertFalse(new PreferencesApp(app).firstTime());
    }

    @Test
    public void aLoginIsKeptWithItsExpiryAsTextAndClearingLeavesEmptyValues() {
        new PreferencesApp(app).getData();
        // Before any login, getData fills every FBDataset field with an empty string.
        assertEquals("||||", login());

        new PreferencesApp(app).setData("42", "stub-token-ginandgo",
                new GregorianCalendar(2015, Calendar.JANUARY, 5, 23, 59).getTime(), "a@example.com", "Somchai Jaidee");
        String stored = "42|stub-token-ginandgo|January 5, 2015|a@example.com|Somchai Jaidee";
        assertEquals(stored, login());
        // The expiry is stored under dateExpires, in the file named after the package name plus
        // ".Data", as date text only, so the time of day set above is lost.
        assertEquals("January 5, 2015", app.getSharedPreferences(app.getPackageName() + ".Data", Context.MODE_PRIVATE)
                .getString("dateExpires", null));
        new PreferencesApp(app).clearData();
        assertNull(FBDataset.getInstance().getToken());
        // clearData sets the FBDataset fields to null. A later getData reads them back as empty
        // strings, which isStringNull also treats as missing.
        assertEquals("null|null|null|null|null", login());
        new PreferencesApp(app).getData();
        assertEquals("||||", login());
        assertTrue(Util.isStringNull(FBDataset.getInstance().getToken()));
    }
}
