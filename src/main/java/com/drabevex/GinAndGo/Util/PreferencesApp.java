/*
 * Persists login details in a private SharedPreferences file named after the package plus ".Data",
 * and mirrors every write into the FBDataset singleton. setData and clearData change both stores
 * together, while getData copies saved values back into FBDataset. The expiry date is kept as
 * formatted text, not as a timestamp, so it cannot be compared as a date without parsing.
 */
package com.drabevex.GinAndGo.Util;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabevex.GinAndGo.Singleton.FBDataset;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PreferencesApp {
    public String TAG = PreferencesApp.class.getSimpleName();
    Format formatter;
    private SharedPreferences appSharedPrefs;
    private SharedPreferences.Editor prefsEditor;

    public PreferencesApp(Context context) {
        // Month name, day and four-digit year in the default locale, so the stored text depends on
        // the device language.
        this.formatter = new SimpleDateFormat("MMMM d, yyyy");

        this.appSharedPrefs = context.getSharedPreferences(context.getPackageName() + ".Data", Context.MODE_PRIVATE);
        this.prefsEditor = appSharedPrefs.edit();
    }

    /**
     * Returns true only once: the first call finds no key, stores false and commits, and later
     * calls read false. Any exception also yields false, so nothing ever reaches the throws
     * clause.
     */
    public boolean firstTime() throws Exception {
        try {
            boolean firstTime = appSharedPrefs.getBoolean("firstTime", true);
            if (firstTime) {
                prefsEditor.putBoolean("firstTime", false);
                prefsEditor.commit();
                return true;
            }
            return false;
        } catch (Exception ex) {
            return false;
        }
    }

    public void setData(String id, String token, Date dateExpires, String email, String name) {
        FBDataset.getInstance().setId(id);
        FBDataset.getInstance().setToken(token);
        // A null dateExpires makes format throw after id and token are already on FBDataset but
        // before anything is written to preferences.
        FBDataset.getInstance().setExpireDate(formatter.format(dateExpires));
        FBDataset.getInstance().setEmail(email);
        FBDataset.getInstance().setName(name);

        prefsEditor.putString("id", id);
        prefsEditor.putString("token", token);
        prefsEditor.putString("dateExpires", formatter.format(dateExpires));
        prefsEditor.putString("email", email);
        prefsEditor.putString("name", name);
        prefsEditor.commit();
    }

    /**
     * The singleton fields become null but the stored values become empty strings, so a later
     * getData reads "" rather than null.
     */
    public void clearData() {
        FBDataset.getInstance().setId(null);
        FBDataset.getInstance().setToken(null);
        FBDataset.getInstance().setExpireDate(null);
        FBDataset.getInstance().setEmail(null);
        FBDataset.getInstance().setName(null);

        prefsEditor.putString("id", "");
        prefsEditor.putString("token", "");
        prefsEditor.putString("dateExpires", "");
        prefsEditor.putString("email", "");
        prefsEditor.putString("name", "");
        prefsEditor.commit();
    }

    /**
     * Keys that were never stored load as empty strings.
     */
    public void getData() {
        FBDataset.getInstance().setId(appSharedPrefs.getString("id", ""));
        FBDataset.getInstance().setToken(appSharedPrefs.getString("token", ""));
        FBDataset.getInstance().setExpireDate(appSharedPrefs.getString("dateExpires", ""));
        FBDataset.getInstance().setEmail(appSharedPrefs.getString("email", ""));
        FBDataset.getInstance().setName(appSharedPrefs.getString("name", ""));
    }
}
