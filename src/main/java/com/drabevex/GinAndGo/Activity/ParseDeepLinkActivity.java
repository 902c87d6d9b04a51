/*
 * Opens SplashActivity when launched through a Google+ deep link, then finishes at once so it does
 * not stay on the back stack.
 */
package com.drabevex.GinAndGo.Activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.plus.PlusShare;

public class ParseDeepLinkActivity extends CoreSherlockFragmentActivity
{    @Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    String deepLinkId = PlusShare.getDeepLinkId(getIntent());
    Intent parsedIntent = parseDeepLinkId(deepLinkId);

    if (parsedIntent != null) {
        startActivity(parsedIntent);
    }

    finish();
}

    /**
     * Ignores the id it receives and always returns an intent for SplashActivity, so the launch in
     * onCreate always happens.
     */
    private Intent parseDeepLinkId(String deepLinkId) {
        Intent intent = new Intent();
        intent.setClass(this.getApplicationContext(), SplashActivity.class);

        return intent;
    }
}
