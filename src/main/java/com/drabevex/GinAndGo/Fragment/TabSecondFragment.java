/*
 * Shows a grid of food highlights for one category (two columns in portrait, three in landscape),
 * fetched as JSON pages of 20 and appended as the user scrolls. ApiGetData reloads from offset 0
 * and replaces the adapter's contents, while ApiGetAddData requests the next page and appends it.
 * Both run through AQuery callbacks that update shared state: offset, loaded, notLoaded and
 * retried. The scroll listener calls feedBottomReached and starts a page load only when the grid's
 * last attached child matches the last entry and no page is pending. Pull-to-refresh and a
 * category picked from the list dialog both post a fresh full load of lastCategory, and picking
 * also stores the category in the Dataset singleton and shows it in the shared header text.
 */
package com.drabevex.GinAndGo.Fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.badoo.mobile.util.WeakHandler;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.Tracker;
import com.romainpiel.titanic.library.Titanic;
import com.romainpiel.titanic.library.TitanicTextView;
import com.drabevex.GinAndGo.Activity.CoreSherlockFragment;
import com.drabevex.GinAndGo.Activity.DetailInfoActivity;
import com.drabevex.GinAndGo.Adapter.RecyclerAdapter;
import com.drabevex.GinAndGo.Api.API;
import com.drabevex.GinAndGo.DataEntry.GetHilightEntry;
import com.drabevex.GinAndGo.JsonParser.HilightParser;
import com.drabevex.GinAndGo.Listener.InstructionDataCategoryListener;
import com.drabevex.GinAndGo.Listener.OnRecyclerViewItemClickListener;
import com.drabevex.GinAndGo.R;
import com.drabevex.GinAndGo.Singleton.Dataset;
import com.drabevex.GinAndGo.Util.Util;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.HashMap;

import ly.count.android.api.Countly;

import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomListDialog;

public class TabSecondFragment extends CoreSherlockFragment implements
        InstructionDataCategoryListener
        , SwipeRefreshLayout.OnRefreshListener
        , CustomListDialog.ListClickListener {

    @InjectView(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.google_progress)
    SmoothProgressBar mProgressBar;
    @InjectView(R.id.textLoading)
    TitanicTextView mTextLoading;
    @InjectView(R.id.gridview)
    RecyclerView mGridview;
    /**
     * False while a load-more request is pending. feedBottomReached only re-arms loading when this
     * is true, so at most one extra page is requested at a time. It is set back to true when the
     * page's response, good or not, has come back.
     */
    boolean loaded = true;

    private View view;
    /**
     * Holds the URL of the most recent request from either load method, so a late load-more
     * response can see that a reload has replaced it.
     */
    private String strApiCall, lastCategory;
    private String[] cate_food;
    private RecyclerAdapter adapter;
    private AQuery aq;
    private API api;
    private Tracker tracker;
    private Animation animFadeOut, animFadeIn;

    private Titanic titanic;
    /**
     * True once a page shorter than total has come back. The scroll listener then asks for no more
     * pages until the next full load's callback clears it.
     */
    private boolean notLoaded;
    /**
     * Set while a full load that failed is sent a second time; a second failure in a row clears it
     * and sends no more.
     */
    private boolean retried;
    /**
     * Set by feedBottomReached when the bottom is reached and no page is pending. The scroll
     * listener clears it as it starts a page load.
     */
    boolean flag_loading;
    public GridLayoutManager gridLayoutManager;
    public LinearLayoutManager linearLayoutManager;
    private CustomListDialog.Builder builder;
    private CustomListDialog customListDialog;

    /**
     * Handed to the adapter when it is created. feedBottomReached and the scroll listener read its
     * size and last element.
     */
    private ArrayList<GetHilightEntry> hilightEntries = new ArrayList<>();
    private HilightParser hilightParser = new HilightParser();
    String fontPath = "fonts/TMedium.ttf";

    /**
     * Start index of the last loaded page. A reload sets it to 0, and each extra page that comes
     * back adds 20 (0, 20, 40, ...).
     */
    int offset = 0;
    /**
     * Used as a threshold, not as the page size. With fewer than 10 entries, scroll loading does
     * not start, and a page of fewer than 10 marks the end; for example, a page of 7 sets
     * notLoaded.
     */
    int total = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        animFadeOut = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
        animFadeIn = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
        // Read here because onActivityCreated takes its first item as the starting category.
        cate_food = getActivity().getResources().getStringArray(R.array.Category_Food);
    }

    @Override
    public View onCreateView(LayoutInflater inflater
            , @Nullable ViewGroup container
            , @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activty_main_tab,container,false);
        ButterKnife.inject(this, view);
        init();

        return view;
    }

    /**
     * Builds the category dialog once from the same Category_Food array; its clicks come back to
     * onListItemSelected.
     */
    private void setBuilder() {
        builder = new CustomListDialog.Builder(getActivity(), "Category",
                getActivity().getResources().getStringArray(R.array.Category_Food));
        builder.darkTheme(false);
        builder.typeface(Util.getTMediumFont(getActivity()));
        builder.titleAlignment(BaseDialog.Alignment.CENTER);
        builder.itemAlignment(BaseDialog.Alignment.CENTER);
        builder.titleColor(R.color.black);
        builder.itemColor(R.color.txtLevelD);
        builder.titleTextSize(27);
        builder.itemTextSize(24);

        builder.rightToLeft(false); // Enables right to left positioning for languages that may require so.
        customListDialog = builder.build();
        customListDialog.setListClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mProgressBar.progressiveStop();
        // The first category becomes the current one each time the activity is created.
        // substringCategory's result is what the API request receives and what the header shows.
        lastCategory = Util.substringCategory(cate_food[0]);
        Dataset.getInstance().setLastCategoryFood(lastCategory);
        Util.TEXT_CATEGORY_FOOD.setText(Dataset.getInstance().getLastCategoryFood());

        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), fontPath);
        adapter = new RecyclerAdapter(hilightEntries, R.layout.item_list_hilight, tf);
        adapter.setOnItemClickListener(new OnRecyclerViewItemClickListener<GetHilightEntry>() {
            @Override
            public void onItemClick(View view, GetHilightEntry data) {
                HashMap<String, String> segmentation = new HashMap<String, String>();
                segmentation.put("page_count",data.getTitle());
                Countly.sharedInstance().recordEvent("view",segmentation,1);

                Intent i = new Intent(getActivity(), DetailInfoActivity.class);
                i.putExtra("ContentID", String.valueOf(data.getContent_id()));
                i.putExtra("Title", data.getTitle());
                i.putExtra("Share", data.getShare_url());
                i.putExtra("Type", "Food");
                getActivity().startActivity(i);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        mGridview.setAdapter(adapter);
        // The first load is posted rather than called directly, so it runs after the current
        // main-thread work, once the adapter is attached.
        new WeakHandler().post(new Runnable() {

            @Override
            public void run() {
                ApiGetData(lastCategory);
            }
        });
    }

    /**
     * Called from onCreateView right after injection, so the injected views are set. It must run
     * before onActivityCreated, which sets the adapter on mGridview.
     */
    @Override
    public void init() {
        mTextLoading.setTypeface(Util.getSatisfyRegularFont(getActivity()));
        titanic = new Titanic();
        titanic.start(mTextLoading);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);

        mGridview.setHasFixedSize(true);
        mGridview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This is the top of the first attached child. For example, -35 after scrolling
                // down disables pull-to-refresh, and an empty grid counts as 0, so pull-to-refresh
                // stays enabled.
                int topRowVerticalPosition =
                        (mGridview == null || mGridview.getChildCount() == 0) ?
                                0 : mGridview.getChildAt(0).getTop();
                mSwipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);

                // With fewer than total entries, or after the last page came back short, no more
                // pages are asked for.
                if (hilightEntries.size() < total || notLoaded) {
                    return;
                }
                feedBottomReached();
                // flag_loading is cleared and loaded is set false before the request, so later
                // scroll events cannot start a second page until the callback sets loaded back.
                if (flag_loading) {
                    loaded = false;
                    flag_loading = false;
                    ApiGetAddData(lastCategory);
                    Log.d("onScrolled", "load");
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        mGridview.setLayoutManager(gridLayoutManager);
        mGridview.setItemAnimator(new DefaultItemAnimator());

        api = new API(getActivity());
        aq = new AQuery((getActivity()));
        setBuilder();

        // Any touch on the shared header view opens the dialog. Returning false lets the touch go
        // on to the view's own handling.
        Util.CATEGORY_FOOD.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                customListDialog.show();
                return false;
            }
        });
    }

    /**
     * Full reload of the first page (offset 0, 20 items) that replaces the adapter's contents. It
     * is used for the first load, for pull-to-refresh and after a category change.
     */
    @Override
    public void ApiGetData(String category) {
        offset = 0;
        mTextLoading.setVisibility(View.VISIBLE);
        strApiCall = api.getApiFood(offset, 20, category);
        aq.ajax(strApiCall, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                try {
                    // A null json leaves the current entries as they are and sends no retry.
                    if (json != null) {
                        adapter.ClearAll();
                        adapter.addAll(hilightParser.getData(json));
                        retried = false;
                    } else {
                        Crashlytics.log("Load getApiFood error");
                    }
                } catch (Exception e) {
                    Crashlytics.log(e.getMessage());
                    // Only an exception thrown while parsing or filling the adapter leads here, so
                    // a null json is never retried. The retry is sent before the finally block
                    // below runs.
                    if (retried = !retried) ApiGetData(lastCategory);
                    e.printStackTrace();
                } finally {
                    // The finally block runs on every outcome. So the loading text, the refresh
                    // spinner and notLoaded are reset even when the load failed, and a grid hidden
                    // by onRefresh or by a category pick is shown again.
                    if (!mGridview.isShown()) {
                        mGridview.setVisibility(View.VISIBLE);
                    }
                    mGridview.scrollToPosition(0);
                    titanic.cancel();
                    mTextLoading.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    notLoaded = false;
                }
            }
        });
    }

    /**
     * Appends the next page. Only the scroll listener calls it, after setting loaded to false.
     */
    @Override
    public void ApiGetAddData(String category) {
        // The page after offset is asked for. The offset is advanced when that page comes back.
        strApiCall = api.getApiFood(offset + 20, 20, category);
        mProgressBar.progressiveStart();
        aq.ajax(strApiCall, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                try {
                    // A page asked for before a reload (strApiCall has moved on) is dropped.
                    if (!url.equals(strApiCall)) return;
                    if (json != null) {
                        ArrayList<GetHilightEntry> array = new ArrayList<GetHilightEntry>();
                        array.clear();
                        array = hilightParser.getData(json);
                        // A page with fewer than total (10) items is taken as the last one. For
                        // example, 20 are requested and 7 come back, so notLoaded stops further
                        // scroll loads.
                        if (array.size() < total) {
                            notLoaded = true;
                        }
                        adapter.addAll(array);
                        // Advanced only on a non-null response, so a failed page is asked for
                        // again at the same offset on the next scroll to the bottom: with offset
                        // 20, page 40 is requested again.
                        offset += 20;
                    } else {
                        Crashlytics.log("LoadMore getApiFood error");
                    }
                } catch (Exception e) {
                    Crashlytics.log(e.getMessage());
                    e.printStackTrace();
                } finally {
                    mProgressBar.progressiveStop();
                    // Re-arms loading on every outcome, including the early return for a stale
                    // url, because a return inside try still runs finally.
                    loaded = true;
                }
            }
        });
    }

    /**
     * Portrait shows two columns and landscape three; any other orientation keeps the current
     * count.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mGridview != null)
                gridLayoutManager.setSpanCount(2);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mGridview != null)
                gridLayoutManager.setSpanCount(3);
        }
    }

    /**
     * Sets flag_loading when the last attached child's tag is the very same object (==) as the
     * last entry in hilightEntries and no page is pending. An empty grid clears the flag;
     * otherwise it is left as it was. The scroll listener calls this only with at least total
     * entries, so the get never sees an empty list.
     */
    private void feedBottomReached() {
        View bottomChildView = mGridview.getChildAt(mGridview.getChildCount() - 1);
        if (bottomChildView == null) {
            flag_loading = false;
            return;
        }
        GetHilightEntry currentBottomStatus = (GetHilightEntry) bottomChildView.getTag();
        GetHilightEntry lastStatus = hilightEntries.get(hilightEntries.size() - 1);
        if (currentBottomStatus == lastStatus && loaded) {
            flag_loading = true;
        }
    }

    /**
     * Hides the grid and restarts the loading animation, then posts a full reload. ApiGetData's
     * callback shows the grid again and stops the refresh spinner.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public void onRefresh() {
        mGridview.setVisibility(View.INVISIBLE);
        titanic.start(mTextLoading);
        mTextLoading.setVisibility(View.VISIBLE);
        new WeakHandler().post(new Runnable() {

            @Override
            public void run() {
                ApiGetData(lastCategory);
            }
        });
    }

    /**
     * Switches the category and posts a reload from offset 0. Unlike onRefresh, it does not show
     * the loading text here; ApiGetData does that when the posted call runs.
     */
    @Override
    public void onListItemSelected(int position, String[] items, String item) {
        lastCategory = Util.substringCategory(item);
        Dataset.getInstance().setLastCategoryFood(lastCategory);
        Util.TEXT_CATEGORY_FOOD.setText(Dataset.getInstance().getLastCategoryFood());
        mGridview.setVisibility(View.INVISIBLE);
        titanic.start(mTextLoading);
        new WeakHandler().post(new Runnable() {

            @Override
            public void run() {
                ApiGetData(lastCategory);
            }
        });
    }

    public void onDestroy() {
        super.onDestroy();
        BitmapAjaxCallback.clearCache();
        AQUtility.cleanCacheAsync(getActivity());
        aq.ajaxCancel();
    }
}
