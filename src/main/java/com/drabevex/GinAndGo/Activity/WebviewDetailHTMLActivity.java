/*
 * Shows one content item as HTML in a WebView, with share buttons and a comments button. init
 * reads the launch extras. A "webdetail" Type brings a GetHilightEntry whose content id builds the
 * request URL; any other Type brings a DetailEntry and is itself used as the URL. onCreate runs
 * inject, init, a progress dialog and ApiGetData in that order, since each step needs fields the
 * one before sets. The JSON answer is parsed into a WebviewInfoEntry, and its HTML has fixed
 * widths, heights and font sizes rewritten before loading. title and share from init feed the
 * three share handlers and the comments button.
 */
package com.drabevex.GinAndGo.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.plus.PlusShare;
import com.melnykov.fab.FloatingActionButton;
import com.drabevex.GinAndGo.Api.API;
import com.drabevex.GinAndGo.DataEntry.DetailEntry;
import com.drabevex.GinAndGo.DataEntry.GetHilightEntry;
import com.drabevex.GinAndGo.DataEntry.WebviewInfoEntry;
import com.drabevex.GinAndGo.JsonParser.WebviewInfoParser;
import com.drabevex.GinAndGo.R;
import com.drabevex.GinAndGo.Util.BlurBehind;
import com.drabevex.GinAndGo.Util.UIApplication;
import com.drabevex.GinAndGo.Util.Util;
import com.alrovio.mobile.android.access_blocking.util.Statistic;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class WebviewDetailHTMLActivity extends CoreSherlockFragmentActivity {
    /**
     * Joins title and link into the tweet text in ShareTwitter.
     */
    private final String newLine = System.getProperty("line.separator");
    private WebviewInfoEntry webviewInfoEntry = new WebviewInfoEntry();
    private WebviewInfoParser webviewInfoParser = new WebviewInfoParser();
    private Bundle bundle;
    private ProgressDialog dialog;
    private API api;
    private AQuery aq;
    /**
     * The URL requested in ApiGetData, logged before the call.
     */
    private String strApiCall;
    private GetHilightEntry getHilightEntry;
    private WebSettings settings;
    private DetailEntry detailEntry;
    /**
     * contentID is only set for "webdetail"; title and share are set on both paths of init.
     */
    private String contentID, type, title, share;

    @InjectView(R.id.webview)
    WebView webView;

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

    @InjectView(R.id.button_floating_action)
    FloatingActionButton mButtonFloatingAction;

    private Tracker tracker;


    /**
     * Only logs load progress, a value from 0 to 100, and changes nothing.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Log.d("newProgress", String.valueOf(newProgress));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_web_detail);
        ButterKnife.inject(this);

        init();
        // Cancelable, so back can close it early; both branches of the ajax callback dismiss it.
        dialog = ProgressDialog.show(this, "", "Loading. Please wait...", true);
        dialog.setCancelable(true);
        ApiGetData();

        tracker = GoogleAnalytics.getInstance((UIApplication) getApplication()).newTracker(R.xml.global_tracker);
        // The same screen name, R.string.stat formatted with "Content" and then suffixed with "D",
        // goes to both Analytics and Statistic.tracking.
        tracker.setScreenName(String.format(getString(R.string.stat), "Content") + "D");
        tracker.send(new HitBuilders.AppViewBuilder().build());
        Statistic.tracking(String.format(getString(R.string.stat), "Content") + "D", "Content");
    }

    private void ApiGetData() {
        // The match ignores case, so "WebDetail" also builds the API URL; any other value is
        // requested as given.
        if (type.equalsIgnoreCase("webdetail")) {
            strApiCall = api.getApiWebViewDetail(contentID);

        } else {
            strApiCall = type;
        }

        Log.d("strApiCall", strApiCall);
        aq.ajax(strApiCall, JSONObject.class, new AjaxCallback<JSONObject>() {
            @SuppressLint("SetJavaScriptEnabled")
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                // When json is null, the error page is shown instead.
                if (json != null) {
                    try {
                        dialog.dismiss();
                        webviewInfoEntry = webviewInfoParser.getData(json);
                        String description = webviewInfoEntry.getDetail();

                        webView.getSettings().setLoadWithOverviewMode(true);
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.setHorizontalScrollBarEnabled(false);
                        // Built-in zoom is on for every API level; above HONEYCOMB the on-screen
                        // zoom buttons are also hidden.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                            webView.getSettings().setBuiltInZoomControls(true);
                            webView.getSettings().setDisplayZoomControls(false);
                        } else {
                            webView.getSettings().setBuiltInZoomControls(true);
                        }

                        settings = webView.getSettings();
                        settings.setUseWideViewPort(true);
                        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                        settings.setJavaScriptCanOpenWindowsAutomatically(true);
                        // Rewrite fixed sizes in the HTML so the content fits the screen
                        description = description.replaceAll("(width=\")[^\"]*?[0-9]{3}(\")", "width=100%");
                        description = description.replaceAll("width=\"auto\"", "width=100%");
                        // These four heights become 50% before the general rule below runs;
                        // otherwise they would become height=auto. For example, height="360" gives
                        // height=50%, height="315" gives height=auto.
                        description = description.replaceAll("height=\"240\"", "height=50%");
                        description = description.replaceAll("height=\"360\"", "height=50%");
                        description = description.replaceAll("height=\"400\"", "height=50%");
                        description = description.replaceAll("height=\"480\"", "height=50%");
                        description = description.replaceAll("(height=\")[^\"]*?[0-9]{3}(\")", "height=auto");
                        description = description.replaceAll("text-align: left;", "text-align: center;");

                        // Each loop walks the text as it was when its matcher was built, while
                        // replaceAll edits the current copy. A find that an earlier pass already
                        // replaced simply matches nothing. The found text is itself used as the
                        // regex. Because [\w.-]+ also takes letters, dots and dashes,
                        // "font-size: 12px" and "font-size: 1.5em" are matched whole and become
                        // "font-size: 30px".
                        Matcher matcherfont = Pattern.compile("\\bfont-size\\s*:\\s*([\\w.-]+)").matcher(description);
                        while (matcherfont.find()) {
                            description = description.replaceAll(matcherfont.group(), "font-size: 30px");
                        }
                        // Integer pixel widths in inline CSS, e.g. "width: 600px", become "width:
                        // 100%".
                        Matcher matcherWidth = Pattern.compile("\\bwidth\\s*:\\s*(\\d+)px").matcher(description);
                        while (matcherWidth.find()) {
                            description = description.replaceAll(matcherWidth.group(), "width: 100%");
                        }
                        // Pixel line heights, e.g. "line-height: 24px", become "line-height:
                        // auto".
                        Matcher matcherLineHeight = Pattern.compile("\\bline-height\\s*:\\s*(\\d+)px").matcher(description);
                        while (matcherLineHeight.find()) {
                            description = description.replaceAll(matcherLineHeight.group(), "line-height: auto");
                        }

                        // Empty width attributes, width="", become width=100%.
                        Matcher matcherLineWidthNull = Pattern.compile("\\bwidth=\"\"").matcher(description);
                        while (matcherLineWidthNull.find()){
                            description = description.replaceAll(matcherLineWidthNull.group(), "width=100%");
                        }
                        description = description.replaceAll("width=\"\"", "width=100%");

                        // Catches decimal or exponent pixel widths such as "width: 12.5px", which
                        // the integer-only pattern above skips.
                        Matcher matcherWidthBigDecimal = Pattern.compile("\\bwidth\\s*:\\s*[-+]?[0-9]*\\.?[0-9]+([eE][-+]?[0-9]+)?px").matcher(description);
                        while (matcherWidthBigDecimal.find()){
                            description = description.replaceAll(matcherWidthBigDecimal.group(),"width: 100%");
                        }
                        // Same for line heights such as "line-height: 1.5px".
                        Matcher matcherLineBigDecimal = Pattern.compile("\\bline-height\\s*:\\s*[-+]?[0-9]*\\.?[0-9]+([eE][-+]?[0-9]+)?px").matcher(description);
                        while (matcherLineBigDecimal.find()){
                            description = description.replaceAll(matcherLineBigDecimal.group(),"line-height: auto");
                        }

                        // The HTML is loaded from a string with no base URL. The floating button,
                        // hidden in init, appears only once content is ready.
                        webView.loadDataWithBaseURL(null, description, "text/html", "UTF-8", "");
                        mButtonFloatingAction.show();
                        webView.setWebChromeClient(mWebChromeClient);
                        webView.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                try {
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                } catch (ActivityNotFoundException e) {
                                    // No app opens this link, so the tap is ignored.
                                }
                                return true;
                            }

                            @Override
                            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                                super.onReceivedError(view, errorCode, description, failingUrl);
                                // Any load error swaps the page for the bundled asset error.html.
                                webView.loadUrl("file:///android_asset/error.html");
                            }
                        });
                    } catch (Exception e) {
                        // Parsing or rewriting failures, such as a null detail string reaching
                        // replaceAll, end here and show the same error page.
                        e.printStackTrace();
                        webView.loadUrl("file:///android_asset/error.html");
                    }
                } else {
                    dialog.dismiss();
                    webView.loadUrl("file:///android_asset/error.html");
                }
            }
        });
    }

    @OnClick(R.id.button_floating_action)
    public void clickFab() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(WebviewDetailHTMLActivity.this, CommentFacebookActivity.class);
                i.putExtra("comment_id", share);
                i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(i);
            }
        };
        BlurBehind.getInstance().execute(WebviewDetailHTMLActivity.this, runnable);
    }

    @OnClick(R.id.imgTW)
    public void ShareTwitter() {
        String message = null;
        try {
            message = title + newLine + share;
            Intent targetedShareTwitter = new Intent(Intent.ACTION_SEND);
            targetedShareTwitter.setType("image/jpeg");
            targetedShareTwitter.putExtra(Intent.EXTRA_TEXT, message);
            targetedShareTwitter.setPackage("com.twitter.android");
            startActivity(targetedShareTwitter);
        } catch (Exception e) {
            Intent i = new Intent();
            i.putExtra(Intent.EXTRA_TEXT, message);
            i.setAction(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://mobile.twitter.com/compose/tweet"));
            startActivity(i);
        }
    }

    @OnClick(R.id.imgFB)
    public void ShareFacebook() {
        String fullUrl = null;

        try {
            fullUrl = "https://m.facebook.com/sharer.php?u=";
            Intent shareIntentFacebook = new Intent(Intent.ACTION_SEND);
            shareIntentFacebook.setType("text/plain");
            shareIntentFacebook.putExtra(Intent.EXTRA_SUBJECT, title);
            shareIntentFacebook.putExtra(Intent.EXTRA_TEXT, share);
            shareIntentFacebook.setPackage("com.facebook.katana");
            startActivity(shareIntentFacebook);
        } catch (Exception e) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(fullUrl + share));
            startActivity(i);
        }
    }

    @OnClick(R.id.imgGG)
    public void ShareGooglePlus() {
        try {
            Intent shareIntent = new PlusShare.Builder(this)
                    .setType("text/plain")
                    .setText(title)
                    .setContentUrl(Uri.parse(share))
                    .setContentDeepLinkId(share)
                    .getIntent();
            startActivityForResult(shareIntent, 0);
        } catch (Exception e) {

        }
    }

    /**
     * Needs extras with "Type" and the matching parcelable, and must run after ButterKnife.inject
     * because it uses bound views. It also creates aq and api for ApiGetData.
     */
    private void init() {
        bundle = getIntent().getExtras();
        type = bundle.getString("Type");
        if (type.equalsIgnoreCase("webdetail")) {
            getHilightEntry = bundle.getParcelable("GetHilightEntry");
            contentID = getHilightEntry.getContent_id();
            title = getHilightEntry.getTitle();
            share = getHilightEntry.getShare_url();
        } else {
            detailEntry = bundle.getParcelable("DetailEntry");
            title = detailEntry.getTitle();
            share = detailEntry.getShare_url();
        }
        aq = new AQuery(this);
        api = new API(this);
        // Shows the menu icon as an arrow, since tapping it only goes back.
        mActionBarMenu.animatePressedState(MaterialMenuDrawable.IconState.ARROW);
        mTextcenter.setTypeface(Util.getTBoldFont(this));
        mTextcenter.setText("รายละเอียด");
        // Kept hidden until the ajax callback has loaded content and calls show.
        mButtonFloatingAction.hide();
    }

    @OnClick(R.id.action_bar_menu)
    public void pressToggle() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {

            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    }
}
