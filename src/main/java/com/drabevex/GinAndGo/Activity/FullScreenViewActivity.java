/*
 * Shows a gallery's images full screen in a swipeable pager and offers a share action. onCreate
 * reads the launch extras, then ApiGetData fetches JSON asynchronously. Only when its callback
 * gets a non-null object does it parse the entries, build a new adapter and jump to the requested
 * page. The share menu and getDefaultShareIntent read Title and Share from the same extras bundle,
 * and all three exit paths finish with the same push-up transition.
 */
package com.drabevex.GinAndGo.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.drabevex.GinAndGo.Adapter.FullScreenImageAdapter;
import com.drabevex.GinAndGo.DataEntry.GalleryEntry;
import com.drabevex.GinAndGo.JsonParser.GalleryParser;
import com.drabevex.GinAndGo.R;
import com.drabevex.GinAndGo.Util.VelocityViewPager;

import java.util.ArrayList;
import java.util.Comparator;

import org.json.JSONObject;

public class FullScreenViewActivity extends CoreSherlockFragmentActivity {

    private FullScreenImageAdapter adapter;
    @InjectView(R.id.pager)
    VelocityViewPager viewPager;
    private Bundle bundle;
    /**
     * Index of the page to show first; it is applied only after the adapter exists.
     */
    int position;
    private ShareActionProvider mShareActionProvider;
    private final String newLine = System.getProperty("line.separator");
    private String strApiCall;
    private AQuery aq;
    private GalleryParser galleryParser = new GalleryParser();
    private ArrayList<GalleryEntry> galleryEntries = new ArrayList<GalleryEntry>();
    @InjectView(R.id.btnClose)
    Button btnClose;

    /**
     * Expects the launching intent to carry extras: an int position, the api URL, and the Title
     * and Share strings used by sharing. ButterKnife.inject must run before the close listener is
     * attached, because it fills btnClose. ApiGetData returns at once, so the pager stays empty
     * until its callback arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fullscreen_view);
        ButterKnife.inject(this);
        aq = new AQuery(this);
        bundle = getIntent().getExtras();
        position = bundle.getInt("position");
        strApiCall = bundle.getString("api");
        ApiGetData();
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }
        });
    }

    //create action menu components
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Starts the share provider on the default text intent; the listener below then builds its
        // own intent for the chosen app and launches it itself.
        getSupportMenuInflater().inflate(R.menu.items, menu);
        mShareActionProvider = (ShareActionProvider)
                menu.findItem(R.id.share).getActionProvider();

        Intent intent = getDefaultShareIntent();
        // Set default Share Intent
        if (intent != null) {
            mShareActionProvider.setShareIntent(intent);
        }
        mShareActionProvider.setOnShareTargetSelectedListener(new ShareActionProvider.OnShareTargetSelectedListener() {
            @Override

            //Set share details
            public boolean onShareTargetSelected(ShareActionProvider source,
                                                 Intent intent) {
                // Chooses by target package. com.twitter.android gets a single text of title, line
                // separator and share text, typed image/jpeg. Any package whose name contains
                // facebook gets the title as subject and the share text as body. Every other
                // target gets the default intent.
                String appName = intent.getComponent().getPackageName();
                if ("com.twitter.android".equals(appName)) {
                    Intent targetedSharetwitter = new Intent(Intent.ACTION_SEND);
                    targetedSharetwitter.setType("image/jpeg");
                    targetedSharetwitter.putExtra(Intent.EXTRA_TEXT, bundle.getString("Title").toString() + newLine + bundle.getString("Share").toString());
                    targetedSharetwitter.setPackage(appName);
                    startActivity(targetedSharetwitter);

                } else if (appName.contains("facebook")) {
                    Intent shareIntentFacebook = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntentFacebook.setType("text/plain");
                    shareIntentFacebook.putExtra(android.content.Intent.EXTRA_SUBJECT, bundle.getString("Title").toString());
                    shareIntentFacebook.putExtra(android.content.Intent.EXTRA_TEXT, bundle.getString("Share").toString());
                    shareIntentFacebook.setPackage(appName);
                    startActivity(shareIntentFacebook);
                } else {
                    startActivity(getDefaultShareIntent());
                }
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    //handle action menu events
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item after super runs; only the home item closes the screen.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        }
        return true;
    }

    //handle back button event
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    //define default share intent
    private Intent getDefaultShareIntent() {
        // Plain-text send intent with Title as subject and Share as body, read from the extras on
        // each call.
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, bundle.getString("Title"));
        intent.putExtra(android.content.Intent.EXTRA_TEXT, bundle.getString("Share"));
        return intent;
    }
    //update full screen data
    private void ApiGetData() {
        // A null response leaves the pager empty. A parse exception is printed and leaves the
        // pager as it was.
        Log.d("strApiCall Gallery", strApiCall);
        aq.ajax(strApiCall, JSONObject.class, new AjaxCallback<JSONObject>() {
            public void callback(String url, JSONObject json, AjaxStatus status) {
                if (json != null) {
                    try {
                        galleryEntries = galleryParser.getData(json);
                        adapter = new FullScreenImageAdapter(FullScreenViewActivity.this,
                                galleryEntries);
                        // A limit equal to the entry count keeps every page alive offscreen; with
                        // ten entries, all ten stay loaded.
                        viewPager.setOffscreenPageLimit(galleryEntries.size());
                        viewPager.setAdapter(adapter);

                        // displaying selected image first
                        viewPager.setCurrentItem(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }
    //Cool transition view comparator
    public class ViewComparator implements Comparator<View> {
        /**
         * Orders views by how far their centre lies from the pager's visible centre, farthest
         * first. Example: width 1080 and scrollX 0 give centreX 540. A view at x 0 with width 200
         * has centre 100 and distance 440, while one centred at 540 has distance 0. With the far
         * view as first, compare returns 0 - 440 = -440, so the far view sorts first.
         */
        @Override
        public int compare(final View first, final View second) {
            final int centerX = viewPager.getWidth() / 2 + viewPager.getScrollX();
            final float firstX = first.getX();
            final int firstDistance = Math.abs(centerX - (int) (firstX + 0.5F * first.getWidth()));
            final float secondX = second.getX();
            final int secondDistance = Math.abs(centerX - (int) (secondX + 0.5F * second.getWidth()));

            return secondDistance - firstDistance;
        }
    }
    //Cool transition page transformer
    public class PageTransformer implements VelocityViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.55f;
        private static final float MAX_SCALE = 1.0f;

        private static final float MIN_ALPHA = 0.2f;
        private static final float MAX_ALPHA = 1.0f;

        public PageTransformer() {

        }

        /**
         * Subtracting 0.4 moves the full-size, opaque point to an input of 0.4. Shifted values
         * below -1 or above 1, meaning inputs below -0.6 or above 1.4, are hidden with alpha 0.
         * Inside that range, scale runs between 0.55 and 1.0 and alpha between 0.2 and 1.0, and
         * both fall with the square of the distance.
         */
        @Override
        public void transformPage(View page, float position) {
            final int pageWidth = page.getWidth();

            position -= 0.4f;
            if (position < -1) {
                page.setAlpha(0);
            } else if (position <= 1) {
                float factor = Math.abs(position);
                factor *= factor;
                final float complement = 1 - factor;
                final float scale = complement * (MAX_SCALE - MIN_SCALE) + MIN_SCALE;
                final float alpha = complement * (MAX_ALPHA - MIN_ALPHA) + MIN_ALPHA;

                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setAlpha(alpha);

                // Example: input 0.9 becomes 0.5, so factor is 0.25, complement 0.75, scale 0.8875
                // and alpha 0.8. Shift is 0.5 + sin(0)·0.5 = 0.5, squared to 0.25, so translationX
                // is -0.5 page widths, against the sign of the offset.
                float shift = (float)(0.5f + Math.sin(Math.PI * position - Math.PI / 2) * 0.5f);
                shift *= shift;
                final float translationX = shift * (-2) * Math.signum(position) * pageWidth;

                page.setTranslationX(translationX);
            } else {
                page.setAlpha(0);
            }
        }
    }

}
