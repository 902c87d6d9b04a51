/*
 * A base fragment that starts Crashlytics when created and reports its start and stop to Countly
 * and Google Analytics along with its own lifecycle. It also lets subclasses toggle the left menu
 * of a HomeFragmentActivity host.
 */
package com.drabevex.GinAndGo.Activity;

import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragment;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;

import ly.count.android.api.Countly;

public class CoreSherlockFragment extends SherlockFragment {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Crashlytics.getInstance();
        Crashlytics.start(getActivity());
    }
     protected void toggleLeftMenu() {
        toggleLeftMenu(null);
    }

    /**
     * Does nothing when the fragment has no activity or the activity is not a
     * HomeFragmentActivity. The view argument is not passed on.
     */
    protected void toggleLeftMenu(View v) {
        if (getActivity() != null && getActivity() instanceof HomeFragmentActivity) {
            ((HomeFragmentActivity) getActivity()).toggleLeftMenu(null);
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        Countly.sharedInstance().onStart();
        GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
    }
    @Override
    public void onStop() {
        super.onStop();
        Countly.sharedInstance().onStop();
        GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
    }
}
