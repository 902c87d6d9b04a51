/*
 * Shows a splash image, plays a timed two-step intro, then tries to restore a saved Facebook login
 * before handing control to the access check. onCreate posts runFadeIn after 1500 ms. runFadeIn
 * swaps the image, animates it for 1500 ms and posts runApp another 1500 ms later, so
 * checkFacebookAutoLogin starts about 3000 ms after creation. A missing token or expiry goes
 * straight to goToNextActivity. Otherwise a session is opened from the stored token, and the
 * profile answer leads there. All timed steps share mHandler, which onDestroy clears.
 */
package com.drabevex.GinAndGo.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.drabevex.GinAndGo.R;
import com.drabevex.GinAndGo.Singleton.FBDataset;
import com.drabevex.GinAndGo.Tranformation.PhotographicPrintAnimator;
import com.drabevex.GinAndGo.Util.PreferencesApp;
import com.drabevex.GinAndGo.Util.Util;
import com.alrovio.mobile.android.access_blocking.util.AccessBlocking;
import com.alrovio.mobile.android.access_blocking.util.TrueAppUtility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SplashActivity extends SherlockFragmentActivity {

    /**
     * Set by ButterKnife.inject in onCreate through the generated injector, so it is null before
     * that call.
     */
    @InjectView(R.id.splashimage)
    ImageView splash;

    private PreferencesApp preferencesApp;
    /**
     * Second stage: the image change and the animation both need splash, so this must only run
     * after inject.
     */
    Runnable runFadeIn = new Runnable() {
        public void run() {
            splash.setImageResource(R.drawable.splash_page_v);
            new PhotographicPrintAnimator(splash).start(1500);
            // The animation and this delay are both 1500 ms, so the login check starts as the
            // animation ends.
            mHandler.postDelayed(runApp, 1500);
        }
    };
    Runnable runApp = new Runnable() {
        public void run() {
            checkFacebookAutoLogin();
        }
    };
    /**
     * Created while the activity is constructed on the main thread, so every posted runnable runs
     * there and may touch views.
     */
    private Handler mHandler = new Handler();


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops both pending runnables, so a splash closed early never sets an image or opens a
        // session on a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView below, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splashscreen);

        // Must follow setContentView, because the injector looks splash up in the content view
        // just set.
        ButterKnife.inject(this);

        preferencesApp = new PreferencesApp(this);
        mHandler.postDelayed(runFadeIn, 1500);
    }

    /**
     * Reads the saved login into FBDataset first, then decides from its token and expiry string.
     */
    private void checkFacebookAutoLogin() {

        preferencesApp.getData();
        if (Util.isStringNull(FBDataset.getInstance().getToken()) || Util.isStringNull(FBDataset.getInstance().getExpireDate())) {
            goToNextActivity();
        } else {
            Date date = null;
            AccessToken accessToken = null;
            try {
                // Expects an English full month name, day and four-digit year; on ParseException
                // date stays null and is still passed on below.
                date = new SimpleDateFormat("MMMM d, yyyy", Locale.ENGLISH).parse(FBDataset.getInstance().getExpireDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            accessToken = AccessToken.createFromExistingAccessToken(FBDataset.getInstance().getToken(), date, null, AccessTokenSource.TEST_USER, null);
            if (accessToken != null) {
                Session.openActiveSessionWithAccessToken(SplashActivity.this, accessToken, new Session.StatusCallback() {
                    @Override
                    public void call(final Session session, SessionState state, Exception exception) {
                        // Only an opened session leads to the profile request (a session opened from
                        // a token always is). Its answer moves the app on; only a user is saved.
                        if (session.isOpened()) {
                            Request.newMeRequest(session, new Request.GraphUserCallback() {
                                @Override
                                public void onCompleted(GraphUser user, Response response) {
                                    if (user != null) {
                                        Log.d("checkFacebookAutoLogin", "Login With AccessToken");
                                        // Stores id, the session's token and expiry, the email
                                        // property and "first last" joined by one space.
                                        preferencesApp.setData(user.getId(), session.getAccessToken(), session.getExpirationDate(), (String) user.getProperty("email"), user.getFirstName() + " " + user.getLastName());
                                    }
                                    goToNextActivity();
                                }
                            }).executeAsync();
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds a HomeActivity intent and passes it with an empty intent to AccessBlocking, then
     * calls checking with app name, version, device IMEI and "android"; this method starts no
     * activity itself.
     */
    private void goToNextActivity() {
        Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
        AccessBlocking ac = AccessBlocking.getInstance(SplashActivity.this, intent, new Intent());
        ac.checking(getString(R.string.app_name), getString(R.string.app_version), TrueAppUtility.getIMEI(SplashActivity.this), "android");
    }
}
