/*
 * Shows the detail page of one content item, chosen by the ContentID extra of the launching
 * intent. onCreate sets a portrait or landscape layout in a swipe-back container, binds the views,
 * runs init to read the extras and build the helpers, then starts ApiGetData. Its callback parses
 * the JSON into detailEntry, fills the title, view count and header image, and colours each of the
 * four section buttons by a flag in the entry. The button and share handlers read detailEntry,
 * Title and the extras, so before the response arrives they see an empty DetailEntry and a null
 * Title.
 */
package com.drabevex.GinAndGo.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.balysv.material.drawable.menu.MaterialMenuDrawable;
import com.balysv.material.drawable.menu.MaterialMenuView;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.plus.PlusShare;
import com.hannesdorfmann.swipeback.Position;
import com.hannesdorfmann.swipeback.SwipeBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.drabevex.GinAndGo.Api.API;
import com.drabevex.GinAndGo.DataEntry.DetailEntry;
import com.drabevex.GinAndGo.JsonParser.DetailInfoParser;
import com.drabevex.GinAndGo.Listener.InstructionDataListener;
import com.drabevex.GinAndGo.R;
import com.drabevex.GinAndGo.Util.UIApplication;
import com.drabevex.GinAndGo.Util.Util;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class DetailIJourneyActivity extends CoreSherlockFragmentActivity implements InstructionDataListener {
    @InjectView(R.id.image)
    KenBurnsView img;
    @InjectView(R.id.imageSub)
    ImageView imgSub;
    @InjectView(R.id.fixtxtView)
    TextView txtFixView;
    @InjectView(R.id.txtView)
    TextView txtView;
    @InjectView(R.id.btn1)
    ImageButton btn1;
    @InjectView(R.id.btn2)
    ImageButton btn2;
    @InjectView(R.id.btn3)
    ImageButton btn3;
    @InjectView(R.id.btn4)
    ImageButton btn4;
    @InjectView(R.id.banner)
    WebView banner;
    @InjectView(R.id.description)
    TextView mDescription;

    @InjectView(R.id.action_bar_menu)
    MaterialMenuView mActionBarMenu;
    @InjectView(R.id.textcenter)
    TextView mTextcenter;

    @InjectView(R.id.imgTW)
    ImageView mImgTW;
    @InjectView(R.id.imgFB)
    ImageView mImgFB;
    @InjectView(R.id.imgGG)
    ImageView mImgGG;

    /**
     * Cleaned title from the response, passed to the gallery screens; it is null until
     * ApiGetData's callback sets it.
     */
    String Title;
    String Type;
    /**
     * Extras of the launching intent, read in init; the share and gallery handlers take Title and
     * Share from it.
     */
    Bundle bundle;

    /**
     * Platform line separator, placed between the title and the share text in the Twitter message.
     */
    private final String newLine = System.getProperty("line.separator");
    private DisplayImageOptions options;
    API api;
    AQuery aq;
    ProgressDialog dialog;
    Tracker tracker;
    DetailInfoParser detailInfoParser = new DetailInfoParser();
    String contentID;
    String strApiCall;
    /**
     * Starts as an empty entry so the section handlers have something to pass before the response;
     * the callback replaces it with the parsed one.
     */
    private DetailEntry detailEntry = new DetailEntry();
    /**
     * Groups digits in threes with no fraction, e.g. 1234567 prints as 1,234,567 where the
     * locale's grouping separator is a comma.
     */
    private DecimalFormat formatter = new DecimalFormat("###,###,###");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            int orientation = getResources().getConfiguration().orientation;
            // Each orientation picks its own layout inside a left-edge swipe-back container.
            switch (orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    SwipeBack.attach(this, Position.LEFT)
                            .setContentView(R.layout.activty_journey_info)
                            .setSwipeBackView(R.layout.swipeback_default);
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    SwipeBack.attach(this, Position.LEFT)
                            .setContentView(R.layout.activty_journey_info_land)
                            .setSwipeBackView(R.layout.swipeback_default);
                    break;
            }
            // Binding has to follow setContentView, as the views are found in the layout just set,
            // and init has to follow binding because it styles txtFixView and txtView; if the
            // orientation is neither portrait nor landscape no layout is set, the lookup throws
            // and the rest of this try block is skipped.
            ButterKnife.inject(this);
            init();

            mTextcenter.setTypeface(Util.getTBoldFont(this));
            mTextcenter.setText(getResources().getText(R.string.tab1));
            mDescription.setTypeface(Util.getTBoldFont(this));

            // Indeterminate and cancelable: it stays until the data callback dismisses it or the
            // user cancels it with back.
            dialog = ProgressDialog.show(this, "", "Loading. Please wait...", true);
            dialog.setCancelable(true);

            // init has already created a tracker and sent one screen view; this replaces the
            // tracker and sends a second view under the "Content" name.
            tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
            //For send screen_views
            tracker.setScreenName(String.format(getString(R.string.stat), "Content") + "D");
            tracker.send(new HitBuilders.AppViewBuilder().build());

            banner.getSettings().setJavaScriptEnabled(true);
            banner.getSettings().setLoadWithOverviewMode(true);
            banner.setVerticalScrollBarEnabled(false);
            banner.setHorizontalScrollBarEnabled(false);

            // Returning true for ACTION_MOVE consumes drags, so the banner does not scroll, while
            // down and up events still reach the page as taps.
            banner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return (event.getAction() == MotionEvent.ACTION_MOVE);
                }
            });

            // api is created in init, so the banner URL can only be read after init().
            banner.loadUrl(api.getUrlBanner());
            banner.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // Hide the banner when it fails to load
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    banner.setVisibility(View.GONE);
                }
            });

            // The fetch starts last because its callback uses the dialog, views, options and aq
            // set up above.
            ApiGetData();
        } catch (Exception e) {
            Log.d("Exception", e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // Swaps the default exit animation for a fade; pressToggle also leaves through here.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @OnClick(R.id.action_bar_menu)
    public void pressToggle() {
        onBackPressed();
    }

    @Override
    public void ApiGetData() {
        strApiCall = api.getApiDetail(contentID);
        // AQuery runs this callback on the main thread once the request ends, so it can update
        // views directly; contentID comes from the extras read in init.
        aq.ajax(strApiCall, JSONObject.class, new AjaxCallback<JSONObject>(){
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                try {
                    // A null json means the request or parse failed: nothing is updated, and the
                    // dialog stays up until the user cancels it.
                    if (json!=null){
                        dialog.dismiss();
                        detailEntry = detailInfoParser.getData(json);

                        Title = detailEntry.getTitle();
                        // "&amp;" is replaced first, so "&amp;quot;" ends up as "'".
                        Title = Title.replaceAll("&amp;", "&");
                        Title = Title.replaceAll("&quot;", "'");

                        mDescription.setText(Title);

                        // A views value of the text "null" counts as 0; e.g. "1234" becomes 1234.0
                        // and shows as (1,234). A non-numeric value throws, and the outer catch
                        // then skips the image and button setup too.
                        double viewCount = Integer.parseInt((detailEntry.getViews().equals("null") ? "0" : detailEntry.getViews()));
                        txtView.setText("(" + formatter.format(viewCount) + ")");

                        // If ImageLoader throws, for example when it was never initialised, the
                        // KenBurnsView is hidden and AQuery loads the thumbnail into the plain
                        // ImageView with memory and file caching and a fade-in.
                        try {
                            ImageLoader.getInstance()
                                    .displayImage(detailEntry.getThumbnail(), img, options, new SimpleImageLoadingListener() {
                                        @Override
                                        public void onLoadingStarted(String imageUri, View view) {}

                                        @Override
                                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

                                        @Override
                                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {}
                                    }, new ImageLoadingProgressListener() {
                                        @Override
                                        public void onProgressUpdate(String imageUri, View view, int current, int total) {}
                                    });
                        } catch (Exception e) {
                            img.setVisibility(View.GONE);
                            imgSub.setVisibility(View.VISIBLE);
                            aq.id(imgSub).image(detailEntry.getThumbnail(), true, true, 0, 0, null, AQuery.FADE_IN_FILE, -1.0F);
                        }
                        // Each section button keeps its listener: with its flag set it shows a
                        // green icon, otherwise a gray one plus setClickable(false), so taps no
                        // longer trigger its Press handler.
                        if(detailEntry.isReviewEnable()) {
                            btn1.setImageResource(R.drawable.ic_green_review);
                        }
                        else {
                            btn1.setImageResource(R.drawable.ic_gray_review);
                            btn1.setClickable(false);
                        }

                        if(detailEntry.isInfoEnable()) {
                            btn2.setImageResource(R.drawable.ic_green_route);
                        }
                        else {
                            btn2.setImageResource(R.drawable.ic_gray_route);
                            btn2.setClickable(false);
                        }

                        if(detailEntry.isHilightGalleryEnable()) {
                            btn3.setImageResource(R.drawable.ic_green_hilight);
                        }
                        else {
                            btn3.setImageResource(R.drawable.ic_gray_hilight);
                            btn3.setClickable(false);
                        }

                        if(detailEntry.isPlaceGalleryEnable()) {
                            btn4.setImageResource(R.drawable.ic_green_photo);
                        }
                        else {
                            btn4.setImageResource(R.drawable.ic_gray_photo);
                            btn4.setClickable(false);
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public void ApiGetAddData() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = getResources().getConfiguration().orientation;
        switch(orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                SwipeBack.attach(this, Position.LEFT)
                        .setContentView(R.layout.activty_journey_info)
                        .setSwipeBackView(R.layout.swipeback_default);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                SwipeBack.attach(this, Position.LEFT)
                        .setContentView(R.layout.activty_journey_info_land)
                        .setSwipeBackView(R.layout.swipeback_default);
                break;
        }
        // Only onCreate binds and fills the views, so the activity is created again, and its
        // onCreate does that for the layout of the new orientation.
        recreate();
    }

    @Override
    public void init() {
        // getExtras is null when the intent carries none, so the next line throws and the rest of
        // onCreate's try block is skipped; ContentID feeds the detail URL in ApiGetData.
        bundle = getIntent().getExtras();
        contentID = bundle.getString("ContentID");
        Type = bundle.getString("Type");

        txtFixView.setTypeface(Util.getTMediumFont(this));
        txtView.setTypeface(Util.getTMediumFont(this));

        aq =  new AQuery(this);
        api = new API(this);
        // Animates the menu icon to a back arrow, matching pressToggle, which leaves the screen.
        mActionBarMenu.animatePressedState(MaterialMenuDrawable.IconState.ARROW);

        tracker = GoogleAnalytics.getInstance((UIApplication) getApplication()).newTracker(R.xml.global_tracker);
        //For send screen_views
        tracker.setScreenName(String.format(getString(R.string.stat), "Hilight") + "A");
        tracker.send(new HitBuilders.AppViewBuilder().build());

        // Shared by every thumbnail load: transparent placeholders while loading, for an empty URL
        // and on failure, a 250 ms delay, memory and disk caching, EXIF rotation applied,
        // ARGB_8888 bitmaps, and callbacks posted through a Handler made on the main thread that
        // runs init.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(android.R.color.transparent)
                .showImageForEmptyUri(android.R.color.transparent)
                .showImageOnFail(android.R.color.transparent)
                .delayBeforeLoading(250)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .handler(new Handler())
                .build();
        // Turns off the entering transition animation for this activity.
        overridePendingTransition(0, 0);
    }

    @OnClick(R.id.imgTW)
    public void ShareTwitter() {
        // Declared outside the try so the web fallback can reuse the same text.
        String message = null;
        try {
            message = bundle.getString("Title") + newLine + bundle.getString("Share");
            Intent targetedShareTwitter = new Intent(Intent.ACTION_SEND);
            targetedShareTwitter.setType("image/jpeg");
            targetedShareTwitter.putExtra(Intent.EXTRA_TEXT, message);
            // Restricting the intent to the Twitter app package makes startActivity throw when
            // that app is absent, which sends control to the mobile compose page in the catch.
            targetedShareTwitter.setPackage("com.twitter.android");
            startActivity(targetedShareTwitter);
        } catch (Exception e) {
            Log.e("In Exception", "Comes here");
            Intent i = new Intent();
            i.putExtra(Intent.EXTRA_TEXT, message);
            i.setAction(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://mobile.twitter.com/compose/tweet"));
            startActivity(i);
        }
    }

    @OnClick(R.id.imgFB)
    public void ShareFacebook() {
        // Set inside the try before any call that can throw, so the catch can append the Share
        // value as the u parameter, e.g. sharer.php?u= followed by that value.
        String fullUrl = null;
        try {
            fullUrl = "https://m.facebook.com/sharer.php?u=";
            Intent shareIntentFacebook = new Intent(Intent.ACTION_SEND);
            shareIntentFacebook.setType("text/plain");
            shareIntentFacebook.putExtra(Intent.EXTRA_SUBJECT, bundle.getString("Title"));
            shareIntentFacebook.putExtra(Intent.EXTRA_TEXT, bundle.getString("Share"));
            // As with Twitter, naming the Facebook app package makes startActivity throw when that
            // app is missing, and the catch opens the web sharer instead.
            shareIntentFacebook.setPackage("com.facebook.katana");
            startActivity(shareIntentFacebook);

        } catch (Exception e) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(fullUrl + bundle.getString("Share")));
            startActivity(i);
        }
    }

    @OnClick(R.id.imgGG)
    public void ShareGooglePlus() {
        try {
            // Builds a share intent with Title as text and the Share value as both content URL and
            // deep-link id; any exception, such as a missing app, is caught and ignored, so the
            // tap does nothing.
            Intent shareIntent = new PlusShare.Builder(this)
                    .setType("text/plain")
                    .setText(bundle.getString("Title"))
                    .setContentUrl(Uri.parse(bundle.getString("Share")))
                    .setContentDeepLinkId(bundle.getString("Share"))
                    .getIntent();
            startActivityForResult(shareIntent, 0);
        } catch (Exception e) {
        }
    }


    @OnClick(R.id.btn1)
    public void PressBtn1() {
        // btn1 and btn2 open the same HTML screen with the whole parsed entry and differ only in
        // the Type extra: review API info here, info API info in PressBtn2. This putExtra with
        // DetailEntry compiles only if DetailEntry is Serializable or Parcelable.
        Intent intent = new Intent(this, WebviewDetailHTMLActivity.class);
        intent.putExtra("DetailEntry",detailEntry);
        intent.putExtra("Type",detailEntry.getReviewApiInfo());
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @OnClick(R.id.btn2)
    public void PressBtn2() {
        Intent intent = new Intent(this, WebviewDetailHTMLActivity.class);
        intent.putExtra("DetailEntry",detailEntry);
        intent.putExtra("Type",detailEntry.getInfoApiInfo());
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @OnClick(R.id.btn3)
    public void PressBtn3() {
        // Gallery screens get an action-bar label, the cleaned Title, the Share extra, the
        // thumbnail and a gallery API; this one passes the highlight gallery API.
        Intent intent = new Intent(this, GalleryActivity.class);
        intent.putExtra("ActionbarTitle", "ที่เที่ยวไฮไลท์");
        intent.putExtra("Title", Title);
        intent.putExtra("Share", bundle.getString("Share"));
        intent.putExtra("Thumbnail", detailEntry.getThumbnail());
        intent.putExtra("Api",detailEntry.getHilightGalleryApiInfo());
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @OnClick(R.id.btn4)
    public void PressBtn4() {
        // Same extras as PressBtn3 with its own label, but with the place API from the entry.
        Intent intent = new Intent(this, GalleryActivity.class);
        intent.putExtra("ActionbarTitle", "รูปภาพ");
        intent.putExtra("Title", Title);
        intent.putExtra("Share", bundle.getString("Share"));
        intent.putExtra("Thumbnail", detailEntry.getThumbnail());
        intent.putExtra("Api",detailEntry.getPlaceApiInfo());
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
