package com.drabevex.GinAndGo.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;

import ly.count.android.api.Countly;

/**
 * Base activity that starts Crashlytics and reports start and stop to Countly and Google
 * Analytics, as CoreSherlockFragment does for fragments.
 */
public class CoreSherlockFragmentActivity extends SherlockFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Crashlytics.getInstance();
        Crashlytics.start(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Countly.sharedInstance().onStart();
        // Paired with the stop reports in onStop.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Countly.sharedInstance().onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    /*
     * ActionBarSherlock 4.4.0's Watson implements these three by reading
     * FragmentActivity.mFragments as a FragmentManagerImpl; since support-v4 23 that field is a
     * FragmentController, and Watson dies with NoSuchFieldError: mFragments when the options menu
     * is built. The options menu goes straight to the activity's own callbacks instead.
     */

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        if (featureId == Window.FEATURE_OPTIONS_PANEL) {
            return onCreateOptionsMenu(menu);
        }
        return false;
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        if (featureId == Window.FEATURE_OPTIONS_PANEL) {
            return onPrepareOptionsMenu(menu);
        }
        return false;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if (featureId == Window.FEATURE_OPTIONS_PANEL) {
            return onOptionsItemSelected(item);
        }
        return false;
    }
}
