/*
 * Shows the detail screen for one food or travel item whose content ID and type arrive in the
 * launching intent's extras. onCreate picks the portrait or landscape layout under a left
 * swipe-back panel, binds the views, runs init, logs a screen view and loads a banner page. It
 * then posts ApiGetData, which fetches the detail JSON, parses it into detailEntry and fills the
 * title, view count, image and six buttons. The item type decides what each button means, so the
 * enabling code in ApiGetData and the PressBtn handlers must agree. Three share icons pass the
 * intent's Title and Share extras to social apps, with a browser fallback for two of them.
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
import com.badoo.mobile.util.WeakHandler;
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
import com.drabevex.GinAndGo.R;
import com.drabevex.GinAndGo.Util.ActionSheet;
import com.drabevex.GinAndGo.Util.Util;

import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * Implements ActionSheetListener so the hotel and rental-car buttons can offer an "open in
 * browser" sheet and receive the user's choice in onOtherButtonClick.
 */
public class DetailInfoActivity extends CoreSherlockFragmentActivity implements ActionSheet.ActionSheetListener{

    /**
     * These view fields are assigned by ButterKnife.inject in onCreate and stay null until then,
     * so nothing may touch them earlier.
     */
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
    @InjectView(R.id.btn5)
    ImageButton btn5;
    @InjectView(R.id.btn6)
    ImageButton btn6;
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
     * Platform line separator placed between the title and the share text of the tweet built in
     * ShareTwitter.
     */
    private final String newLine = System.getProperty("line.separator");
    AQuery aq;
    private DisplayImageOptions options;
    /**
     * parse json of (place,travel) API
     */

	ProgressDialog dialog;
	/**
	 * Turns the detail JSON into a DetailEntry inside the ApiGetData callback.
	 */
	DetailInfoParser detailInfoParser = new DetailInfoParser();
	/**
	 * contentID and Type come from the intent in init. Title is only set once the detail response
	 * arrives, so it is null until then. strApiCall holds the last request URL.
	 */
	String strApiCall ,contentID ,Title ,Type;
    /**
     * Starts as an empty entry and is replaced by the parsed response. The button handlers pass
     * whichever entry is current at the moment of the tap.
     */
    private DetailEntry detailEntry = new DetailEntry();
    /**
     * The page that the action sheet opens: the hotel's for btn5, the rental cars' for btn6.
     */
    private String sheetUrl;
    /**
     * Extras of the launching intent. Besides ContentID and Type, the share methods and gallery
     * buttons read its Title and Share strings.
     */
    Bundle bundle ;
	API api;
    Tracker tracker;

    /**
     * Groups digits in threes with no decimals. For example, 1234567.0 is formatted as
     * "1,234,567", which ApiGetData wraps as "(1,234,567)".
     */
    private DecimalFormat formatter = new DecimalFormat("###,###,###");

    /**
     * Used to defer the first API call until after onCreate has finished.
     */
    private WeakHandler mHandler = new WeakHandler();

    /**
     * Every step sits in one try block, so an exception skips everything after it. For example, a
     * missing extra that leaves Type null stops the setup before the dialog, banner and data load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        try {

            // The layout is chosen by orientation at creation time. Any other orientation value
            // matches neither case and no content view is set.
            int orientation = getResources().getConfiguration().orientation;
            switch (orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    SwipeBack.attach(this, Position.LEFT)
                            .setContentView(R.layout.activty_detail_info)
                            .setSwipeBackView(R.layout.swipeback_default);
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    SwipeBack.attach(this, Position.LEFT)
                            .setContentView(R.layout.activty_detail_info_land)
                            .setSwipeBackView(R.layout.swipeback_default);
                    break;
            }

            // Must come after setContentView so the views exist, and before init, which styles
            // txtFixView and txtView and animates mActionBarMenu.
            ButterKnife.inject(this);
            init();

            mTextcenter.setTypeface(Util.getTBoldFont(this));

            tracker = GoogleAnalytics.getInstance(getApplication()).newTracker(R.xml.global_tracker);

            // Type is set by init, so this check depends on init running first. Any type other
            // than "food", case-insensitive, is handled as travel.
            if(Type.equalsIgnoreCase("food")){

                mTextcenter.setText(getResources().getText(R.string.tab2));
                // The screen name fills the stat string with "Food" or "Travel" and appends "C".
                tracker.setScreenName(String.format(getString(R.string.stat),"Food")+"C");
                tracker.send(new HitBuilders.AppViewBuilder().build());

            }else{

                mTextcenter.setText(getResources().getText(R.string.tab3));
                tracker.setScreenName(String.format(getString(R.string.stat),"Travel")+"C");
                tracker.send(new HitBuilders.AppViewBuilder().build());

            }


            mDescription.setTypeface(Util.getTBoldFont(this));

            // Indeterminate progress dialog shown until the detail response is handled. Being
            // cancelable, the user can dismiss it with Back.
            dialog = ProgressDialog.show(DetailInfoActivity.this, "", "Loading. Please wait...",
                    true);
            dialog.setCancelable(true);


            banner.getSettings().setJavaScriptEnabled(true);
            banner.getSettings().setLoadWithOverviewMode(true);
            /** scroll banner disable*/
            banner.setVerticalScrollBarEnabled(false);
            banner.setHorizontalScrollBarEnabled(false);
            /** scroll banner disable*/
            banner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Consuming ACTION_MOVE stops the banner from scrolling on drags. Other events
                    // return false, so taps still reach the WebView.
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        return true;
                    }
                    return false;
                }
            });
            // api is created in init, so this line depends on init having run.
            banner.loadUrl(api.getUrlBanner());

            /* error webview */
            banner.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    // Any load error for the banner removes it from the layout, so no error page
                    // is shown.
                    banner.setVisibility(View.GONE);
                }
            });

            // Posting makes the request start only after onCreate returns, not while the activity
            // is still being set up.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    ApiGetData();
                }

            });

        }catch(Exception e){

            // Logs and swallows any setup failure, so the activity stays open with whatever was
            // set up before the exception.
            Log.d("Exception",e.getMessage());
            e.printStackTrace();

        }

    }


    /**
     * Finishes with a fade animation instead of the default back transition.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * The action-bar arrow behaves exactly like the Back key.
     */
    @OnClick(R.id.action_bar_menu)
    public void pressToggle(){

        onBackPressed();

    }

    /**
     * Builds the detail URL for contentID and requests it as JSON through AQuery. The callback
     * fills the screen from the parsed DetailEntry.
     */
    private void ApiGetData(){

        strApiCall = api.getApiDetail(contentID);

        aq.ajax(strApiCall, JSONObject.class, new AjaxCallback<JSONObject>(){

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                    try{

                        // When the response is null nothing is updated. The progress dialog stays
                        // until the user cancels it.
                        if (json != null) {
                            dialog.dismiss();
                            detailEntry = detailInfoParser.getData(json);

                            // Only two entities are unescaped. For example, "Fish &amp; Chips"
                            // becomes "Fish & Chips", and "&quot;" becomes a single quote.
                            Title = detailEntry.getTitle();
                            /** logic for API ไม่ดี **/
                        Title = Title.replaceAll("&amp;","&");
                        Title = Title.replaceAll("&quot;","'");
                        /** end logic for API ไม่ดี **/
                        mDescription.setText(Title);


                       // A views value that is the literal string "null" counts as 0. For example,
                       // "12345" gives 12345.0, shown as "(12,345)". A non-numeric value throws,
                       // and the outer catch then skips the image and all button setup.
                       double viewNum = Integer.parseInt(detailEntry.getViews().equals("null") ? "0":detailEntry.getViews());

                        txtView.setText("("+formatter.format(viewNum)+")");

                       try{

                           // Loads the thumbnail into the Ken Burns view with the options from
                           // init. The listeners do nothing; they are supplied only to satisfy the
                           // call.
                           ImageLoader.getInstance().displayImage(detailEntry.getThumbnail(), img, options,
                                   new SimpleImageLoadingListener() {

                                       @Override
                                       public void onLoadingStarted(String imageUri, View view) {

                                       }

                                       @Override
                                       public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                       }

                                       @Override
                                       public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {


                                       }
                                   }, new ImageLoadingProgressListener() {
                               @Override
                               public void onProgressUpdate(String imageUri, View view, int current, int total) {

                               }
                           });

                       } catch (Exception e) {

                           // If the image loader throws, the Ken Burns view is hidden and the
                           // plain image view shows the thumbnail through AQuery instead. AQuery
                           // caches it in memory and on file and fades it in.
                           img.setVisibility(View.GONE);
                           imgSub.setVisibility(View.VISIBLE);
                           aq.id(imgSub).image(detailEntry.getThumbnail(), true, true, 0, 0, null, AQuery.FADE_IN_FILE, -1.0F);

                       }



                        // Buttons for food are: 1 info, 2 review, 3 highlight gallery, 4 place
                        // gallery, 5 map, 6 promotion. For travel they are: 1 info, 2 review, 3
                        // place gallery, 4 map, 5 hotel, 6 rental cars. An enabled feature gets a
                        // green icon. A disabled one gets a gray icon and is made unclickable,
                        // overriding the clickable state set by the click binding.
                        if (Type.equalsIgnoreCase("food")) {
                            if (detailEntry.isInfoEnable()) {

                                btn1.setImageResource(R.drawable.ic_green_data);

                            } else {
                                btn1.setImageResource(R.drawable.ic_gray_data);
                                btn1.setClickable(false);
                            }

                            if (detailEntry.isReviewEnable()) {


                                btn2.setImageResource(R.drawable.ic_green_review);
                            } else {
                                btn2.setImageResource(R.drawable.ic_gray_review);
                                btn2.setClickable(false);
                            }


                            if (detailEntry.isHilightGalleryEnable()) {

                                btn3.setImageResource(R.drawable.ic_green_menu);
                            } else {
                                btn3.setImageResource(R.drawable.ic_gray_menu);
                                btn3.setClickable(false);

                            }


                            if (detailEntry.isPlaceGalleryEnable()) {

                                btn4.setImageResource(R.drawable.ic_green_pic);
                            } else {
                                btn4.setImageResource(R.drawable.ic_gray_pic);
                                btn4.setClickable(false);

                            }

                            if (detailEntry.isMapEnable()) {

                                btn5.setImageResource(R.drawable.ic_green_map);
                            } else {
                                btn5.setImageResource(R.drawable.ic_gray_map);
                                btn5.setClickable(false);
                            }

                            if (detailEntry.isPromotionEnable()) {

                                btn6.setImageResource(R.drawable.ic_green_promotion);
                            } else {
                                btn6.setImageResource(R.drawable.ic_gray_promotion);
                                btn6.setClickable(false);

                            }

                        }else{

                            // The travel order differs from food from btn3 on, so PressBtn3 to
                            // PressBtn6 branch on Type the same way.
                            if (detailEntry.isInfoEnable()) {

                                btn1.setImageResource(R.drawable.ic_green_data);

                            } else {
                                btn1.setImageResource(R.drawable.ic_gray_data);
                                btn1.setClickable(false);
                            }


                            if (detailEntry.isReviewEnable()) {

                                btn2.setImageResource(R.drawable.ic_green_review);

                            } else {
                                btn2.setImageResource(R.drawable.ic_gray_review);
                                btn2.setClickable(false);
                            }

                            if (detailEntry.isPlaceGalleryEnable()) {

                                btn3.setImageResource(R.drawable.ic_green_photo);

                            } else {
                                btn3.setImageResource(R.drawable.ic_gray_photo);
                                btn3.setClickable(false);
                            }

                            if (detailEntry.isMapEnable()) {

                                btn4.setImageResource(R.drawable.ic_green_map);

                            } else {
                                btn4.setImageResource(R.drawable.ic_gray_map);
                                btn4.setClickable(false);
                            }

                            if (detailEntry.isHotelEnable()) {


                                btn5.setImageResource(R.drawable.ic_green_hotel);
                            } else {
                                btn5.setImageResource(R.drawable.ic_gray_hotel);
                                btn5.setClickable(false);
                            }


                            if (detailEntry.isRentalcarsEnable()) {


                                btn6.setImageResource(R.drawable.ic_green_car);
                            } else {
                                btn6.setImageResource(R.drawable.ic_gray_car);
                                btn6.setClickable(false);
                            }

                        }




                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        });

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the new orientation to pick the matching layout, the same choice onCreate makes.
        int orientation = getResources().getConfiguration().orientation;

        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                SwipeBack.attach(this, Position.LEFT)
                        .setContentView(R.layout.activty_detail_info)
                        .setSwipeBackView(R.layout.swipeback_default);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                SwipeBack.attach(this, Position.LEFT)
                        .setContentView(R.layout.activty_detail_info_land)
                        .setSwipeBackView(R.layout.swipeback_default);
                break;
        }

        // Only onCreate binds and fills the views, so the activity is created again, and its
        // onCreate does that for the layout of the new orientation.
        recreate();
    }

    /**
     * Must run after injection and before anything that uses Type, aq or api. A missing extras
     * bundle makes the getString calls throw, which the catch in onCreate absorbs.
     */
    private void init(){

        bundle = getIntent().getExtras();
        contentID = bundle.getString("ContentID");
        Type = bundle.getString("Type");

        txtFixView.setTypeface(Util.getTMediumFont(this));
        txtView.setTypeface(Util.getTMediumFont(this));

        aq = new AQuery(this);
        api = new API(this);
        /**
         * state menu for actionbar
         */
        mActionBarMenu.animateState(MaterialMenuDrawable.IconState.ARROW);

        // Uses transparent placeholders while loading, for empty URIs and on failure. Loading
        // starts after a 250 ms delay, images are cached in memory and on disk, and EXIF
        // orientation is honoured.
        options = new DisplayImageOptions.Builder().showImageOnLoading(android.R.color.transparent)
                .showImageForEmptyUri(android.R.color.transparent).showImageOnFail(android.R.color.transparent)
                .delayBeforeLoading(250).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888).handler(new Handler()).build();

        // Passing 0 for both animations suppresses the transition into this screen.
        overridePendingTransition(0, 0);
    }


    /**
     * Sends the intent's Title, a line break and its Share text to the Twitter app only.
     */
    @OnClick(R.id.imgTW)
    public void ShareTwitter(){

        // Declared outside the try so the fallback in the catch can reuse the same text.
        String message = null;

        try {

            message =  bundle.getString("Title")+newLine+bundle.getString("Share");
            // Twitter
            Intent targetedShareTwitterIntent = new Intent(android.content.Intent.ACTION_SEND);
            targetedShareTwitterIntent.setType("image/jpeg");
            targetedShareTwitterIntent.putExtra(Intent.EXTRA_TEXT, message);
            targetedShareTwitterIntent.setPackage("com.twitter.android");
            // Throws when no installed app handles an intent restricted to this package, which
            // leads to the browser fallback below.
            startActivity(targetedShareTwitterIntent);

        } catch (Exception e) {

            Log.e("In Exception","Comes here");
            Intent msg = new Intent();
            msg.putExtra(Intent.EXTRA_TEXT, message);
            msg.setAction(Intent.ACTION_VIEW);
            msg.setData(Uri.parse("https://mobile.twitter.com/compose/tweet"));
            // Opens the web tweet composer instead. The EXTRA_TEXT on a view intent is only
            // meaningful to a receiver that reads it.
            startActivity(msg);


        }

    }
    /**
     * Tries the Facebook app first with Title as subject and Share as text. If that fails, it
     * opens the web sharer with Share appended to the query.
     */
    @OnClick(R.id.imgFB)
    public void ShareFacebook() {

        String fullUrl = null;

        try {
            // FB Link shared
            fullUrl ="https://m.facebook.com/sharer.php?u=";
            Intent shareIntentFacebook = new Intent(android.content.Intent.ACTION_SEND);
            shareIntentFacebook.setType("text/plain");
            shareIntentFacebook.putExtra(Intent.EXTRA_SUBJECT, bundle.getString("Title"));
            shareIntentFacebook.putExtra(Intent.EXTRA_TEXT, bundle.getString("Share"));
            shareIntentFacebook.setPackage("com.facebook.katana");
            startActivity(shareIntentFacebook);

        } catch (Exception e) {

            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(fullUrl+bundle.getString("Share")));
            startActivity(i);

        }

    }


    /**
     * Builds a Google+ share intent whose content URL and deep-link id are both the Share extra.
     * Any failure, including a Share value that makes the builder throw, is ignored, so the tap
     * does nothing.
     */
    @OnClick(R.id.imgGG)
    public void ShareGooglePlus(){

        try {
            // Launch the Google+ share dialog with attribution to your app.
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
    /**
     * Opens the HTML detail screen. The Type extra carries the info API value from detailEntry,
     * not the item type.
     */
    @OnClick(R.id.btn1)
    public void PressBtn1(){

        Intent intent = new Intent(this,WebviewDetailHTMLActivity.class);
        intent.putExtra("DetailEntry",detailEntry);
        intent.putExtra("Type",detailEntry.getInfoApiInfo());
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
    /**
     * Same screen as PressBtn1, but its Type extra carries the review API value.
     */
    @OnClick(R.id.btn2)
    public void PressBtn2(){

        Intent intent = new Intent(this,WebviewDetailHTMLActivity.class);
        intent.putExtra("DetailEntry",detailEntry);
        intent.putExtra("Type",detailEntry.getReviewApiInfo());
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
    /**
     * For food it opens the highlight gallery, otherwise the place gallery, matching the btn3
     * icons chosen in ApiGetData. Title comes from the parsed response.
     */
    @OnClick(R.id.btn3)
    public void PressBtn3(){

        if(Type.equalsIgnoreCase("food")){

            Intent intent = new Intent(this, GalleryActivity.class);
            intent.putExtra("ActionbarTitle","เมนู");
            intent.putExtra("Title",Title);
            intent.putExtra("Share",bundle.getString("Share"));
            intent.putExtra("Thumbnail", detailEntry.getThumbnail());
            intent.putExtra("Api", detailEntry.getHilightGalleryApiInfo());
            startActivity(intent);
        }else{
            Intent intent = new Intent(this, GalleryActivity.class);
            intent.putExtra("ActionbarTitle","รูปภาพ");
            intent.putExtra("Title",Title);
            intent.putExtra("Share",bundle.getString("Share"));
            intent.putExtra("Thumbnail", detailEntry.getThumbnail());
            intent.putExtra("Api", detailEntry.getPlaceApiInfo());
            startActivity(intent);

        }
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    }
    /**
     * For food btn4 is the place gallery. For travel it is the map, opened with Type "Travel".
     */
    @OnClick(R.id.btn4)
    public void PressBtn4(){

        if(Type.equalsIgnoreCase("food")){

            Intent intent = new Intent(this, GalleryActivity.class);
            intent.putExtra("ActionbarTitle","ภาพร้าน");
            intent.putExtra("Title",Title);
            intent.putExtra("Share",bundle.getString("Share"));
            intent.putExtra("Thumbnail", detailEntry.getThumbnail());
            intent.putExtra("Api", detailEntry.getPlaceApiInfo());
            startActivity(intent);
        }else{
            Intent intent = new Intent(this, MapDetailActivity.class);
            intent.putExtra("DetailEntry",detailEntry);
            intent.putExtra("Type","Travel");
            startActivity(intent);
        }

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
    /**
     * For food it opens the map. For travel it stores the hotel web address before showing the
     * sheet, because onOtherButtonClick reads sheetUrl later.
     */
    @OnClick(R.id.btn5)
    public void PressBtn5(){

        if(Type.equalsIgnoreCase("food")){


            Intent intent = new Intent(this,MapDetailActivity.class);
            intent.putExtra("DetailEntry",detailEntry);
            intent.putExtra("Type","food");
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        }else{
            sheetUrl = detailEntry.getHotelweb();
            showActionSheet();
        }


    }

    @OnClick(R.id.btn6)
    public void PressBtn6(){

        // The branches are the reverse of PressBtn5's order: travel shows the rental-car sheet,
        // food opens the promotion page.
        if(!Type.equalsIgnoreCase("food")){

            sheetUrl = detailEntry.getRentalcarsweb();
            showActionSheet();
        }else{
            Intent intent = new Intent(this,WebviewDetailHTMLActivity.class);
            intent.putExtra("DetailEntry",detailEntry);
            intent.putExtra("Type",detailEntry.getPromotionApiInfo());
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }

    }
    /**
     * The sheet has a single other button, so its click always arrives with index 0. Tapping
     * outside dismisses it.
     */
    public void showActionSheet() {

        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("Cancel")
                .setOtherButtonTitles("open web on browser")
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }

    /**
     * Dismissal needs no handling; sheetUrl is simply overwritten on the next hotel or rental-car
     * tap.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    /**
     * index is not checked because the sheet has only one other button. The last stored sheetUrl
     * is opened with any app that can view it.
     */
    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(sheetUrl));
        startActivity(i);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    }



}
