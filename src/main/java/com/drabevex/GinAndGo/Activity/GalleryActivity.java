/*
 * Shows one gallery: a header image, a title and a horizontally scrolling grid of pictures, plus
 * buttons that share the gallery's Title and Share strings. onCreate binds the views, then init
 * reads the launch extras, sets up the header and gives the adapter the still-empty entries list.
 * Only after that does ApiGetData fetch JSON and refill that same list in place. The arrow and the
 * share buttons reach their methods through the click bindings that ButterKnife.inject sets.
 */
package com.drabevex.GinAndGo.Activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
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
import com.crashlytics.android.Crashlytics;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.google.android.gms.plus.PlusShare;
import com.squareup.picasso.Picasso;
import com.drabevex.GinAndGo.Adapter.GalleryRecyclerAdapter;
import com.drabevex.GinAndGo.DataEntry.GalleryEntry;
import com.drabevex.GinAndGo.JsonParser.GalleryParser;
import com.drabevex.GinAndGo.Listener.InstructionDataListener;
import com.drabevex.GinAndGo.R;
import com.drabevex.GinAndGo.Util.Util;

import java.util.ArrayList;

import org.json.JSONObject;

public class GalleryActivity extends CoreSherlockFragmentActivity implements InstructionDataListener {


    @InjectView(R.id.image)
    KenBurnsView mImage;
    @InjectView(R.id.description)
    TextView mDescription;
    @InjectView(R.id.gridview)
    RecyclerView mGridview;
    @InjectView(R.id.imageSub)
    ImageView mImageSub;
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

    private Bundle bundle;
    GalleryRecyclerAdapter galleryRecyclerAdapter;
    public GridLayoutManager gridLayoutManager;
    private final String newLine = System.getProperty("line.separator");
    private String strApiCall;
    private AQuery aq;
    private GalleryParser galleryParser = new GalleryParser();
    /**
     * The adapter is handed this list object, and ApiGetData refills it in place before notifying
     * the adapter.
     */
    private ArrayList<GalleryEntry> galleryEntries = new ArrayList<GalleryEntry>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_gallery);
        ButterKnife.inject(this);

        // A failure in init is only printed. ApiGetData still runs afterwards, and it uses the aq
        // and strApiCall fields that init sets.
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiGetData();
    }

    /**
     * Requires the extras Api, ActionbarTitle, Title, Thumbnail and Share on the launching intent.
     */
    @Override
    public void init()
            throws Exception {
        bundle = getIntent().getExtras();
        strApiCall = bundle.getString("Api");
        aq = new AQuery(this);
        mActionBarMenu.animatePressedState(MaterialMenuDrawable.IconState.ARROW);
        mTextcenter.setTypeface(Util.getTBoldFont(this));
        mTextcenter.setText(bundle.getString("ActionbarTitle"));
        mDescription.setTypeface(Util.getTBoldFont(this));
        mDescription.setText(bundle.getString("Title"));
        //load image
        try {
            Picasso.with(this).load(bundle.getString(
                    "Thumbnail")).into(mImage);

        } catch (Exception e) {
            // If Picasso throws while setting up the load, the Ken Burns view is hidden. The plain
            // image view then shows the thumbnail through AQuery, with memory and file caching and
            // a fade-in.
            mImage.setVisibility(View.GONE);
            mImageSub.setVisibility(View.VISIBLE);
            aq.id(mImageSub).image(bundle.getString("Thumbnail"), true, true, 0, 0, null, AQuery.FADE_IN_FILE, -1);

        }
        // The grid scrolls horizontally, so the span count is the number of rows: two in portrait,
        // one in landscape. Any other orientation value keeps the constructor's two spans and its
        // default vertical layout.
        gridLayoutManager = new GridLayoutManager(this, 2);
        //set grid view columns depending on orientation
        int orientation = getResources().getConfiguration().orientation;
        switch (orientation)
        {
            case Configuration.ORIENTATION_PORTRAIT:
                gridLayoutManager.setSpanCount(2);
                gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);

                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                gridLayoutManager.setSpanCount(1);
                gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);

                break;

        }
        galleryRecyclerAdapter = new GalleryRecyclerAdapter(
                GalleryActivity.this, galleryEntries, R.layout.item_pic_view, strApiCall,
                bundle.getString("Title"), bundle.getString("Share"));
        mGridview.setHasFixedSize(true);
        mGridview.setAdapter(galleryRecyclerAdapter);
        mGridview.setLayoutManager(gridLayoutManager);
        mGridview.setItemAnimator(new DefaultItemAnimator());
    }


    /**
     * A null response changes nothing. On success, the list is cleared, refilled from the parser
     * and announced to the adapter as a whole-set change. The finally block shows the grid even if
     * parsing threw, and the grid then holds whatever the list contains, possibly nothing.
     */
    @Override
    public void ApiGetData() {
        Log.d("strApiCall Gallery", strApiCall);
        aq.ajax(strApiCall, JSONObject.class, new AjaxCallback<JSONObject>() {
            public void callback(String url, JSONObject json, AjaxStatus status) {
                if (json != null) {
                    try {
                        try {
                            if (json != null) {
                                galleryEntries.clear();
                                galleryEntries
                                        .addAll(galleryParser.getData(json));
                                galleryRecyclerAdapter.notifyDataSetChanged();
                            } else {
                                Crashlytics.log("Load getApiFood error");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (!mGridview.isShown())
                                mGridview.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Required by InstructionDataListener; its body is empty.
     */
    @Override
    public void ApiGetAddData() {

    }

    //back toggle pressed event
    @OnClick(R.id.action_bar_menu)
    public void pressToggle() {
        // Bound to the action-bar icon that init animates into its arrow state, so a tap acts like
        // the back key.
        onBackPressed();
    }
    //back button pressed event
    @Override
    public void onBackPressed() {
        // Calling overridePendingTransition right after finish applies the fade animations to this
        // exit.
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
    //share to twitter event
    @OnClick(R.id.imgTW)
    public void ShareTwitter() {
        // message is declared outside the try so the fallback can reuse it. If starting the
        // com.twitter.android intent throws, for example with ActivityNotFoundException when the
        // app is absent, a view intent opens the web compose page instead.
        String message = null;
        try {
            message = bundle.getString("Title") + newLine + bundle.getString("Share");
            Intent targetedShareTwitter = new Intent(android.content.Intent.ACTION_SEND);
            targetedShareTwitter.setType("image/jpeg");
            targetedShareTwitter.putExtra(android.content.Intent.EXTRA_TEXT, message);
            targetedShareTwitter.setPackage("com.twitter.android");
            startActivity(targetedShareTwitter);
        } catch (Exception e) {
            Log.e("In Exception", "Comes here");
            Intent i = new Intent();
            i.putExtra(Intent.EXTRA_TEXT, message);
            i.setAction(Intent.ACTION_VIEW);
            //app not available, fall back to the mobile web composer
            i.setData(Uri.parse("https://mobile.twitter.com/compose/tweet"));
            startActivity(i);
        }
    }
    //share to facebook event
    @OnClick(R.id.imgFB)
    public void ShareFacebook() {
        // fullUrl is assigned first inside the try so the catch can use it. The fallback appends
        // the raw Share string, without URL encoding, to that sharer prefix.
        String fullUrl = null;
        try {
            fullUrl = "https://m.facebook.com/" + "sharer.php?u=";
            Intent shareIntentFacebook = new Intent(android.content.Intent.ACTION_SEND);
            shareIntentFacebook.setType("text/plain");
            shareIntentFacebook.putExtra(android.content.Intent.EXTRA_SUBJECT, bundle.getString("Title"));
            shareIntentFacebook.putExtra(android.content.Intent.EXTRA_TEXT, bundle.getString("Share"));
            shareIntentFacebook.setPackage("com.facebook.katana");
            startActivity(shareIntentFacebook);
        } catch (Exception e) {
            //app not available, fall back to the mobile site sharer link
            Intent i = new Intent(android.content.Intent.ACTION_VIEW);
            i.setData(Uri.parse(fullUrl + bundle.getString("Share")));
            startActivity(i);
        }
    }
   //share to google plus event
    @OnClick(R.id.imgGG)
    public void ShareGooglePlus() {
        // Sends Title as text and Share, parsed as a Uri, as the content URL, using request code
        // 0. Any exception is swallowed, so a failed share shows nothing.
        try {
            Intent shareIntent = new PlusShare.Builder(this)
                    .setType("text/plain")
                    .setText(bundle.getString("Title"))
                    .setContentUrl(Uri.parse(bundle.getString("Share")))
                    .getIntent();
            startActivityForResult(shareIntent, 0);
        } catch (Exception e) {

        }
    }

}
