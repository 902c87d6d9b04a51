/*
 * Shows promotion entries in a two-column RecyclerView grid, loading them from the promotion API
 * in pages of 20 through AQuery. onActivityCreated triggers the first load, which replaces the
 * list; scrolling to the last item once at least 20 entries are held loads the next page and
 * appends it; pull-to-refresh hides the grid and reloads from the start. The flags flag_loading,
 * loaded, retried and notLoaded, together with offset, are shared by the scroll listener and the
 * two request callbacks and decide when another page may be requested. Tapping an entry opens it
 * in a detail web view activity.
 */
package com.drabevex.GinAndGo.Fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.badoo.mobile.util.WeakHandler;
import com.balysv.material.drawable.menu.MaterialMenuView;
import com.crashlytics.android.Crashlytics;
import com.romainpiel.titanic.library.Titanic;
import com.romainpiel.titanic.library.TitanicTextView;
import com.drabevex.GinAndGo.Activity.CoreSherlockFragment;
import com.drabevex.GinAndGo.Activity.WebviewDetailHTMLActivity;
import com.drabevex.GinAndGo.Adapter.RecyclerAdapter;
import com.drabevex.GinAndGo.Api.API;
import com.drabevex.GinAndGo.DataEntry.GetHilightEntry;
import com.drabevex.GinAndGo.JsonParser.HilightParser;
import com.drabevex.GinAndGo.Listener.OnRecyclerViewItemClickListener;
import com.drabevex.GinAndGo.R;
import com.drabevex.GinAndGo.Util.Util;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;

import org.json.JSONObject;

public class PromotionFragment extends CoreSherlockFragment implements SwipeRefreshLayout.OnRefreshListener {

    @InjectView(R.id.textcenter)
    TextView mTextcenter;

    @InjectView(R.id.action_bar_menu)
    MaterialMenuView mActionBarMenu;

    @InjectView(R.id.gridview)
    RecyclerView mGridview;

    @InjectView(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @InjectView(R.id.google_progress)
    SmoothProgressBar mProgressBar;

    @InjectView(R.id.textLoading)
    TitanicTextView mTextLoading;

    private API api;
    private String strApiCall;

    private AQuery aq;
    private GridLayoutManager gridLayoutManager;
    private RecyclerAdapter adapter;
    private Titanic titanic;
    /**
     * Set when a load-more page comes back shorter than total, which stops further load-more;
     * every first-page response clears it.
     */
    private boolean notLoaded;
    /**
     * flag_loading is set by feedBottomReached when the last item is on screen. loaded is false
     * while a load-more request is in flight, which blocks a second request. retried is set while
     * a first page that failed is sent a second time; a second failure in a row clears it.
     */
    boolean flag_loading, loaded = true, retried;
    /**
     * offset is the start of the last loaded page. total is both the page size and the minimum
     * list size before load-more starts.
     */
    int offset = 0, total = 20;

    /**
     * Handed to the adapter at construction; the scroll check reads its size, and
     * feedBottomReached compares its last element with the bottom view's tag.
     */
    private ArrayList<GetHilightEntry> hilightEntries = new ArrayList<>();
    private HilightParser hilightParser = new HilightParser();
    String fontPath = "fonts/TMedium.ttf";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_promotion, null, false);
        ButterKnife.inject(this,view);
        init();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        gridLayoutManager = new GridLayoutManager(getActivity(), 2);

        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), fontPath);
        adapter = new RecyclerAdapter(hilightEntries, R.layout.item_list_hilight,tf);

        mGridview.setHasFixedSize(true);
        mGridview.setAdapter(adapter);
        mGridview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh is only allowed while the list is scrolled to the top
                int topRowVerticalPosition = (mGridview == null || mGridview.getChildCount() == 0) ?
                        0 : mGridview.getChildAt(0).getTop();
                mSwipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);

                // Example: with 20 entries held and notLoaded false, feedBottomReached sets
                // flag_loading when the bottom view is the last entry and no load is pending;
                // loaded then goes false, so further scroll events skip the request until the
                // callback's finally restores it.
                if (hilightEntries.size() >= total && notLoaded == false) {
                    feedBottomReached();
                    if (flag_loading) {
                        loaded = false;
                        flag_loading = false;
                        ApiGetAddData();
                        Log.d("onScrolled", "load");
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });


        mGridview.setLayoutManager(gridLayoutManager);
        mGridview.setItemAnimator(new DefaultItemAnimator());

        adapter.setOnItemClickListener(new OnRecyclerViewItemClickListener<GetHilightEntry>() {
            @Override
            public void onItemClick(final View view, GetHilightEntry entry) {
                // The tapped entry is passed under the extra GetHilightEntry with Type set to
                // webdetail, and the activity change uses a fade in and fade out.
                Intent intent = new Intent(getActivity(), WebviewDetailHTMLActivity.class);
                intent.putExtra("GetHilightEntry", entry);
                intent.putExtra("Type", "webdetail");
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
            }
        });
        // Created here, after the adapter, and before onActivityCreated sends the first request
        // with them.
        api = new API(getActivity());
        aq = new AQuery(getActivity());


        return view;
    }

    private void init(){
        // Starts the Titanic wave animation on the loading text; the first-page callback cancels
        // it and onRefresh starts it again.
        mTextLoading.setTypeface(Util.getSatisfyRegularFont(getActivity()));
        titanic = new Titanic();
        titanic.start(mTextLoading);
        mTextcenter.setTypeface(Util.getTBoldFont(getActivity()));
        mTextcenter.setText(getArguments().getString("title"));
    }

    @OnClick(R.id.action_bar_menu)
    public void pressToggle() {
        toggleLeftMenu();
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The load-more bar starts out stopped; only ApiGetAddData starts it.
        mProgressBar.progressiveStop();
        ApiGetData();
    }

    /**
     * Resets to the first page and replaces the list contents. A null response or a parse error
     * sends the same request again, once.
     */
    private void ApiGetData(){
        offset = 0;
        mTextLoading.setVisibility(View.VISIBLE);
        // The first page always starts at offset 0 with 20 items, the same size as total.
        strApiCall = api.getApiPromotion(offset,20);
        aq.ajax(strApiCall, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                try {
                    if (json != null) {
                        // ClearAll followed by addAll replaces the whole list, so a refresh keeps
                        // none of the old entries.
                        adapter.ClearAll();
                        adapter.addAll(hilightParser.getData(json));
                        retried = false;
                    } else {
                        Crashlytics.log("Load getApiPromotion error");
                        // The assignment flips retried and calls again only when it became true: a
                        // first failure turns false into true and retries, a second failure turns
                        // true into false and stops, and a success in between resets it to false.
                        if (retried = !retried) ApiGetData();
                    }
                } catch (Exception e) {
                    Crashlytics.log(e.getMessage());
                    if (retried = !retried) ApiGetData();
                    e.printStackTrace();
                } finally {
                    // Runs after every response, success or failure: the grid is made visible
                    // after onRefresh hid it, the animation and refresh spinner stop, and
                    // notLoaded is cleared so load-more can resume.
                    if (mGridview.isShown() == false) {
                        mGridview.setVisibility(View.VISIBLE);
                    }
                    titanic.cancel();
                    mTextLoading.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    notLoaded = false;
                }
            }
        });
    }

    private void ApiGetAddData(){
        // The page after offset is asked for, so the second page asks for offset 20 and the third
        // for offset 40. offset moves once the page has come back.
        strApiCall = api.getApiPromotion(offset+20,20);
        mProgressBar.progressiveStart();
        aq.ajax(strApiCall, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                try {
                    // A page asked for before a reload (strApiCall has moved on) is dropped.
                    if (!url.equals(strApiCall)) return;
                    if (json != null) {
                        ArrayList<GetHilightEntry> array = new ArrayList<>();
                        array.clear();
                        array = hilightParser.getData(json);
                        // A short page means there is nothing more to load
                        if (array.size() < total) {
                            notLoaded = true;
                        }
                        adapter.addAll(array);
                        // offset moves only after a non-null page is added, so a failed page is
                        // asked for again on the next scroll that reaches the bottom.
                        offset+=20;
                    } else {
                        Crashlytics.log("LoadMore getApiPromotion error");
                    }
                } catch (Exception e) {
                    Crashlytics.log(e.getMessage());
                    e.printStackTrace();
                } finally {
                    mProgressBar.progressiveStop();
                    // Restored in every case, even when a stale page was dropped, so the scroll
                    // listener can request again.
                    loaded = true;
                }

            }
        });
    }

    @Override
    public void onRefresh() {

        // The grid stays hidden while the loading animation runs; the first-page callback shows it
        // again.
        mGridview.setVisibility(View.INVISIBLE);
        titanic.start(mTextLoading);
        mTextLoading.setVisibility(View.VISIBLE);

        // ApiGetData is posted through the handler rather than called inside onRefresh, so it runs
        // on a later pass of the calling thread's message loop.
        new WeakHandler().post(new Runnable() {
            @Override
            public void run() {
                ApiGetData();
            }
        });
    }
    private void feedBottomReached(){
        // Takes the last child currently laid out in the grid, which is the bottom visible item.
        View bottomChildView = mGridview.getChildAt(mGridview.getChildCount() - 1);
        if (bottomChildView == null) {
            flag_loading = false;
            return;
        }
        GetHilightEntry currentBottomStatus = (GetHilightEntry) bottomChildView.getTag();
        // Only reached from the scroll listener after the size is at least total, so the list is
        // not empty here.
        GetHilightEntry lastStatus = hilightEntries.get(hilightEntries.size() - 1);
        // Compared by reference: the bottom view's tag must be the very entry object at the end of
        // the list, and no load-more may be in flight.
        if (currentBottomStatus == lastStatus && loaded) {
            flag_loading = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the AQuery bitmap cache and file cache and cancels outstanding AQuery requests
        // when the fragment is destroyed.
        BitmapAjaxCallback.clearCache();
        AQUtility.cleanCacheAsync(getActivity());
        aq.ajaxCancel();
    }
}
