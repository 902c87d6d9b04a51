/*
 * Shows the events for a picked date in a two-column grid and pages in more of them as the user
 * scrolls. onCreate reads the date through init, builds the adapter and the scroll and click
 * listeners, then asks for the first page with ApiGetData. The scroll listener calls
 * feedBottomReached, which sets flag_loading when the bottom child is the last loaded entry and no
 * load is running. ApiGetAddData then fetches the following page and appends it. The fields
 * offset, loaded, flag_loading and notLoaded carry that paging state between the calls.
 */
package com.drabevex.GinAndGo.Activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.crashlytics.android.Crashlytics;
import com.drabevex.GinAndGo.Adapter.RecyclerAdapter;
import com.drabevex.GinAndGo.Api.API;
import com.drabevex.GinAndGo.DataEntry.GetHilightEntry;
import com.drabevex.GinAndGo.JsonParser.HilightParser;
import com.drabevex.GinAndGo.Listener.InstructionDataCategoryListener;
import com.drabevex.GinAndGo.Listener.OnRecyclerViewItemClickListener;
import com.drabevex.GinAndGo.R;
import com.drabevex.GinAndGo.Util.BlurBehind;
import com.drabevex.GinAndGo.Util.Util;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class CalenderDetailActivity extends CoreSherlockFragmentActivity implements InstructionDataCategoryListener {
    /**
     * Month names from R.array.months_array, indexed by Calendar.MONTH, which counts from 0.
     */
    private String[] months;
    /**
     * Set once a later page comes back with fewer than total entries. Nothing resets it, so after
     * that scrolling requests no more pages.
     */
    private boolean notLoaded;
    private RecyclerAdapter adapter;
    String datePick;
    String fontPath = "fonts/TMedium.ttf";
    public GridLayoutManager gridLayoutManager;
    private ArrayList<GetHilightEntry> hilightEntries = new ArrayList<GetHilightEntry>();
    private HilightParser hilightParser = new HilightParser();
    @InjectView(R.id.gridview) RecyclerView mGridview;
    @InjectView(R.id.textDate) TextView mTextDate;
    @InjectView(R.id.google_progress) SmoothProgressBar mGoogleProgress;
    /**
     * Start index of the last page appended: 0 for the first page, and it grows by 20 after each
     * extra page that arrives.
     */
    int offset = 0;
    /**
     * Page size used as a threshold. Paging is only considered once at least this many entries are
     * held, and a shorter page marks the end.
     */
    int total = 20;
    /**
     * True while no extra-page request is in flight; feedBottomReached only arms a load when it is
     * true.
     */
    private boolean loaded = true;
    /**
     * Set by feedBottomReached when the last entry is on screen, and consumed by onScrolled.
     */
    boolean flag_loading;
    int year = 0;
    int month = 0;
    int day = 0;
    String strApiCall;
    API api;
    AQuery aq;
    Bundle bundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_calender_detail);
        ButterKnife.inject(this);
        // If the date cannot be parsed, the rest of init is skipped and the header stays unset.
        // aq, api and datePick are already assigned by then, so the grid is still built and
        // loaded.
        try {
            init();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        gridLayoutManager = new GridLayoutManager(this, 2);
        Typeface tf = Typeface.createFromAsset(this.getAssets(), fontPath);
        adapter = new RecyclerAdapter(hilightEntries, R.layout.item_list_hilight,tf);
        mGridview.setHasFixedSize(true);
        mGridview.setAdapter(adapter);
        mGridview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only a list that has reached a full page and has not hit the end can ask for
                // more.
                if (hilightEntries.size() >= total && !notLoaded) {
                    feedBottomReached();
                    // Both flags are cleared before the request so one scroll triggers one load;
                    // loaded stays false until that request answers, which blocks further requests.
                    if (flag_loading) {
                        loaded = false;
                        flag_loading = false;
                        ApiGetAddData(datePick);
                        Log.d("onScrolled", "load");
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // Keeps up to 20 spare item views of view type 0 for reuse.
        mGridview.getRecycledViewPool().setMaxRecycledViews(0, 20);
        mGridview.setLayoutManager(gridLayoutManager);
        mGridview.setItemAnimator(new DefaultItemAnimator());
        adapter.setOnItemClickListener(new OnRecyclerViewItemClickListener<GetHilightEntry>() {
            @Override
            public void onItemClick(View root, GetHilightEntry data) {
                Intent i = new Intent(CalenderDetailActivity.this, WebviewDetailHTMLActivity.class);
                i.putExtra("GetHilightEntry", data);
                i.putExtra("Type","webdetail");
                startActivity(i);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        BlurBehind.getInstance().setBackground(CalenderDetailActivity.this);
        // Asks for the first page; later pages come only from scrolling.
        ApiGetData(datePick);
    }
    @Override
    public void init() throws ParseException {
        aq = new AQuery(this);
        api = new API(this);
        bundle = getIntent().getExtras();
        // The "date" extra is passed as is to every API call, and is parsed here only for the
        // header, in yyyy-MM-dd form.
        datePick = bundle.getString("date");
        months = getResources().getStringArray(R.array.months_array);
        Date date = Util.toDate(datePick, "yyyy-MM-dd");
        mTextDate.setTypeface(Util.getTMediumFont(this));
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        // The header shows the month name and the Thai Buddhist-era year, so a date in 2015 shows
        // 2558.
        mTextDate.setText(String.format(" ปฏิทินท่องเที่ยวประจำเดือน %s %s",months[month],year+543));
        // The progress bar stays stopped until an extra page is requested.
        mGoogleProgress.progressiveStop();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    private void feedBottomReached() {
        // The last child currently laid out is the bottom item on screen; with no children this is
        // null.
        View bottomChildView = mGridview.getChildAt(mGridview.getChildCount() - 1);
        if (bottomChildView == null) {
            flag_loading = false;
            return;
        }
        // The tag is compared with the last entry by reference, so it must be the same object that
        // hilightEntries holds.
        GetHilightEntry currentBottomStatus = (GetHilightEntry) bottomChildView.getTag();
        GetHilightEntry lastStatus = hilightEntries.get(hilightEntries.size() - 1);
        if (currentBottomStatus == lastStatus && loaded) {
            flag_loading = true;
        }
    }
    @Override
    public void ApiGetData(String datePick){
        // On the first call offset is 0, so this asks for items 0 to 19.
        strApiCall = api.getApiEvents(datePick,offset, 20);
        aq.ajax(strApiCall, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                try{
                    if (json != null){
                        // The first page replaces whatever the adapter held.
                        adapter.ClearAll();
                        adapter.addAll(hilightParser.getData(json));
                    }
                    else{
                        Crashlytics.log("Load getApiCalender error");
                    }
                }catch (Exception e){
                    Crashlytics.log(e.getMessage());
                    e.printStackTrace();
                }
                finally {
                    // Runs even when the request or parsing failed. A hidden grid is sent back to
                    // the top before it is shown again.
                    if(!mGridview.isShown()) {
                        mGridview.scrollToPosition(0);
                    }
                    mGridview.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void ApiGetAddData(String datePick) {
        // The page after offset is asked for: the first extra page asks from 20, the next from 40.
        // offset moves once that page has come back.
        strApiCall = api.getApiEvents(datePick,offset + 20, 20);
        // The bar runs only while an extra page is loading and is stopped in the finally block.
        mGoogleProgress.progressiveStart();
        aq.ajax(strApiCall, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                try{
                    if (json != null){
                        ArrayList<GetHilightEntry> array = new ArrayList<GetHilightEntry>();
                        array.clear();
                        array = hilightParser.getData(json);
                        // A page shorter than total, for example 12 items, means the server has no
                        // more, so paging stops for good.
                        if(array.size() < total)
                            notLoaded = true;

                        adapter.addAll(array);
                        // offset only moves after a page has been added, so a failed request is
                        // retried from the same point.
                        offset += 20;
                    }
                    else{
                        Crashlytics.log("LoadMore ApiGetAddEvents error");
                    }
                }catch (Exception e){
                    Crashlytics.log(e.getMessage());
                    e.printStackTrace();
                }
                finally {
                    // Re-arms paging whatever the outcome, so a page that did not arrive is asked
                    // for again on the next scroll to the end.
                    loaded = true;
                    mGoogleProgress.progressiveStop();
                }
            }
        });
    }
}
