/*
 * Shows a grid of journey highlights for one category, loaded from the API twenty at a time. A
 * full load (ApiGetData) resets offset, fetches the first page of lastCategory and replaces the
 * adapter contents. It runs after the activity is created, on pull-to-refresh and after a category
 * is chosen in a list dialog. While the grid scrolls, feedBottomReached raises flag_loading when
 * the last child on screen is the last entry, no append is pending, and the last page was full,
 * and ApiGetAddData then fetches the next page. hilightEntries is the list handed to the adapter,
 * and its size decides both the no-result image and whether appends may start.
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
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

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
import com.drabevex.GinAndGo.Activity.DetailIJourneyActivity;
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

public class TabFirstFragment extends CoreSherlockFragment implements InstructionDataCategoryListener ,
		SwipeRefreshLayout.OnRefreshListener, CustomListDialog.ListClickListener {

	//View and Layout
	Animation animFadeOut, animFadeIn;
	//ButterKnife
    @InjectView(R.id.imgNoresult)
    ImageView mImgNoresult;
    @InjectView(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.google_progress)
    SmoothProgressBar mProgressBar;
    @InjectView(R.id.textLoading)
    TitanicTextView mTextLoading;
    @InjectView(R.id.gridview)
    RecyclerView mGridview;
    public GridLayoutManager gridLayoutManager;
    private String[] Cate_journey;
    /**
     * loaded is false while an append request is pending and true again once its response, good
     * or not, has come back.
     */
    boolean loaded = true;
    /**
     * offset is the start index of the last loaded page. It is reset to 0 by every full reload.
     */
    int offset = 0;
    /**
     * total works as the page-size threshold. Appends are considered only once at least 20 entries
     * are held, and an appended page of fewer than 20 ends paging through notLoaded.
     */
    int total = 20;
    //Api + Adapter
    private RecyclerAdapter adapter;
    private ArrayList<GetHilightEntry> hilightEntries = new ArrayList<>();
    private HilightParser hilightParser = new HilightParser();
    private AQuery aq;
    private API api;
    private String strApiCall;
	/**
	 * feedBottomReached sets flag_loading, and onScrolled consumes it, clearing it as it starts an
	 * append.
	 */
	boolean flag_loading;
	private String lastCategory;
	/**
	 * notLoaded becomes true when an appended page holds fewer than total entries and blocks
	 * further appends until the finally block of the next full load clears it.
	 */
	private boolean notLoaded;
	private CustomListDialog customListDialog;
	CustomListDialog.Builder builder;
	//Font
	String fontPath="fonts/TMedium.ttf";
	Titanic titanic;

	// Google analytic
	Tracker tracker;
	/**
	 * retried is set while a full load that failed is sent a second time; a second failure in a row
	 * clears it and sends no more.
	 */
	private boolean retried;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		animFadeOut = AnimationUtils.loadAnimation(getActivity(),android.R.anim.fade_out);
		animFadeIn = AnimationUtils.loadAnimation(getActivity(),android.R.anim.fade_in);
		// Get the array of Category journey
		Cate_journey = getActivity().getResources().getStringArray(R.array.Category_Journey);

	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activty_main_tab, container, false);
		// Injection has to come before init, which calls progressiveStop on the injected progress
		// bar.
		ButterKnife.inject(this,view);
		init();

		return view;
	}

	private void setBuilder() {
		// The dialog lists the same Category_Journey strings as Cate_journey, and a choice comes
		// back through onListItemSelected.
		builder = new CustomListDialog.Builder(getActivity(), "Category",getActivity().getResources().getStringArray(R.array.Category_Journey));
		builder.darkTheme(false);
		builder.typeface(Util.getTMediumFont(getActivity()));
		builder.titleAlignment(BaseDialog.Alignment.CENTER);
		builder.itemAlignment(BaseDialog.Alignment.CENTER);
		builder.titleColor(R.color.black);
		builder.itemColor(R.color.txtLevelD);
		builder.titleTextSize(30);
		builder.itemTextSize(25);
		builder.rightToLeft(false);
		customListDialog = builder.build();
		customListDialog.setListClickListener(this);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mTextLoading.setTypeface(Util.getSatisfyRegularFont(getActivity()));
		titanic = new Titanic();
		titanic.start(mTextLoading);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeResources(
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		gridLayoutManager = new GridLayoutManager(getActivity(), 2);
		mGridview.setDrawingCacheEnabled(false);
		mGridview.setHasFixedSize(true);
		mGridview.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// An empty grid counts as scrolled to the top (0), so swipe-to-refresh stays
				// enabled while the first child's top is not above the list's top.
				int topRowVerticalPosition = (mGridview == null || mGridview.getChildCount() == 0) ?
						0 : mGridview.getChildAt(0).getTop();
				mSwipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
				// With 20 entries after the first load, reaching the 20th item asks for the page
				// at offset 20, provided the last appended page was full.
				if (hilightEntries.size() >= total&&!notLoaded) {
					feedBottomReached();
					if (flag_loading == true) {
						// loaded is cleared before the request goes out, so feedBottomReached
						// raises no flag on later scroll events until the response arrives.
						loaded = false;
						flag_loading = false;
						ApiGetAddData(lastCategory);
						Log.d("onScrolled","load");
					}
				}
			}
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);

			}
		});
		// At most four scrapped views of view type 0 are kept for reuse.
		mGridview.getRecycledViewPool().setMaxRecycledViews(0, 4);
		mGridview.setLayoutManager(gridLayoutManager);
		mGridview.setItemAnimator(new DefaultItemAnimator());
		// The first Category_Journey entry gives the default category, which is recorded in
		// Dataset and shown in Util.TEXT_CATEGORY_JOURNEY; that static view must already exist
		// here.
		lastCategory = Util.substringCategory(Cate_journey[0]);
		Dataset.getInstance().setLastCategoryJourney(lastCategory);
		Util.TEXT_CATEGORY_JOURNEY.setText(Dataset.getInstance().getLastCategoryJourney());
		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),fontPath);
		adapter = new RecyclerAdapter(hilightEntries, R.layout.item_list_hilight,tf);
		adapter.setOnItemClickListener(new OnRecyclerViewItemClickListener<GetHilightEntry>() {
			@Override
			public void onItemClick(View view, GetHilightEntry entry) {
				// Countly statistics track view action
				HashMap<String, String> segmentation = new HashMap<>();
				segmentation.put("page_count", entry.getTitle());
				Countly.sharedInstance().recordEvent("view", segmentation, 1);
				// The detail screen receives the content id as a string, the title, the share URL
				// and the fixed type "Food".
				Intent i = new Intent(getActivity(),DetailIJourneyActivity.class);
				i.putExtra("ContentID",String.valueOf(entry.getContent_id()));
				i.putExtra("Title",entry.getTitle());
				i.putExtra("Share",entry.getShare_url());
				i.putExtra("Type","Food");
				getActivity().startActivity(i);
				getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});

		mGridview.setAdapter(adapter);



		// The first load is posted to the handler, not called inline, so it runs after
		// onActivityCreated has returned.
		new WeakHandler().post(new Runnable() {
			@Override
			public void run() {
				ApiGetData(lastCategory);

			}
		});
		setBuilder();
		// show is called for every touch event the view receives, and returning false leaves the
		// event unconsumed.
		Util.CATEGORY_JOURNEY.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				customListDialog.show();
				return false;
			}
		});

	}

	@Override
	public void init() {
		// The bar is stopped so that it only shows while an append is running.
		mProgressBar.progressiveStop();
		api = new API(getActivity());
		aq = new AQuery(getActivity());
	}

	@Override
	public void ApiGetData(String category) {
		// Resetting offset makes the next append ask for the page starting at 20.
		offset = 0;

		mTextLoading.setVisibility(View.VISIBLE);
		mImgNoresult.setVisibility(View.GONE);
		// Overwriting strApiCall here makes any append response still in flight fail the URL check
		// in ApiGetAddData and be dropped.
		strApiCall = api.getApiJourney(offset, 20, category);
		aq.ajax(strApiCall, JSONObject.class,
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url,
										 @Nullable JSONObject json, AjaxStatus status) {
						try {
							if (json != null) {
								//Use for Normal List
								adapter.ClearAll();
								adapter.addAll(hilightParser.getData(json));
								retried = false;
							} else {
								Crashlytics.log("Load getApiFood error");
							}
							// The no-result image also appears when a failed load leaves the list
							// empty.
							if (hilightEntries.size() < 1) {
								mImgNoresult.setVisibility(View.VISIBLE);
							}
						} catch (Exception e) {
							Crashlytics.log(e.getMessage());
							// A parse exception requests the first page of the current category
							// again, once.
							if (retried = !retried) ApiGetData(lastCategory);
							e.printStackTrace();
						}finally{
							// Whether the load worked or not, the grid hidden by refresh or a
							// category change is shown again and scrolled to the top. The loading
							// text and refresh spinner stop, and notLoaded is cleared so appends
							// may resume.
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

	@Override
	public void ApiGetAddData(String category) {
		// The page after offset is asked for: the first append asks for offset 20, the next for 40,
		// and so on. offset advances only when the page has come back.
		strApiCall = api.getApiJourney(offset + 20, 20, category);
		mProgressBar.progressiveStart();
		aq.ajax(strApiCall, JSONObject.class,
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url,
										 @Nullable JSONObject json, AjaxStatus status) {
						try {
							// A page asked for before a reload (strApiCall has moved on) is dropped.
							if (!url.equals(strApiCall)) return;
							if (json != null) {
								ArrayList<GetHilightEntry> array = new ArrayList<GetHilightEntry>();
								array.clear();
								array = hilightParser
										.getData(json);
								// A short page marks the end: for example, 12 entries is below 20,
								// so notLoaded turns true and no further append starts.
								if (array.size() < total) {
									notLoaded = true;
								}
								adapter.addAll(array);
								// offset only advances when JSON arrived, so a failed page is
								// asked for again at the same offset.
								offset += 20;
							} else {
								Crashlytics.log("LoadMore getApiFood error");
							}
						} catch (Exception e) {
							Crashlytics.log(e.getMessage());
							e.printStackTrace();
						}finally{
							mProgressBar.progressiveStop();
							// This also runs when a stale response returns early from the try
							// block, so loaded is restored and the bar stopped in that case too.
							loaded = true;
						}

					}
				});
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		// Checks the orientation of the screen
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

			if(mGridview != null)
				gridLayoutManager.setSpanCount(2);

		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			if (mGridview != null)
				gridLayoutManager.setSpanCount(3);
		}

	}

	/**
	 * Raises flag_loading when the last laid-out child is tagged with the same object, compared by
	 * reference, as the last element of hilightEntries and no append is pending. With no children
	 * it clears the flag and returns. Callers only reach it with at least total entries, so the
	 * list is not empty here.
	 */
	private void feedBottomReached() {

		View bottomChildView = mGridview.getChildAt(mGridview.getChildCount() - 1);
		if (bottomChildView == null) {
			flag_loading =false;
			return;
		}

		GetHilightEntry currentBottomStatus = (GetHilightEntry) bottomChildView.getTag();
		GetHilightEntry lastStatus = hilightEntries.get(hilightEntries.size() - 1);
		if (loaded==true && currentBottomStatus == lastStatus) {
			flag_loading = true;
		}

	}

	@Override
	public void onRefresh() {
		// The grid is hidden and the loading animation restarted before the reload, which shows
		// the grid again when it finishes.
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

	@Override
	public void onListItemSelected(int position, String[] items, String item) {
		// The new category replaces lastCategory, so later refreshes and appends use it too.
		lastCategory = Util.substringCategory(item);
		Dataset.getInstance().setLastCategoryJourney(lastCategory);
		Util.TEXT_CATEGORY_JOURNEY.setText(Dataset.getInstance().getLastCategoryJourney());
		mGridview.setVisibility(View.INVISIBLE);
		titanic.start(mTextLoading);
		new WeakHandler().post(new Runnable() {
			@Override
			public void run() {
				ApiGetData(lastCategory);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the bitmap cache, starts an async cleanup of the AQuery cache and cancels pending
		// ajax requests of this AQuery instance.
		BitmapAjaxCallback.clearCache();
		AQUtility.cleanCacheAsync(getActivity());
		aq.ajaxCancel();
	}
}
