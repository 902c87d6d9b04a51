/*
 * Creates the home screen, then starts Crashlytics and cancels the incoming transition by passing
 * zero for both animations.
 */
package com.drabevex.GinAndGo.Activity;

import android.os.Bundle;

import com.crashlytics.android.Crashlytics;

public class HomeActivity extends HomeFragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Crashlytics.start(getApplicationContext());
        overridePendingTransition(0, 0);
    }

}
