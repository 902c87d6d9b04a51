/*
 * Shows travel guide highlights in a two-column grid, loaded from the API in pages of 20 through
 * AQuery. onCreateView injects the views and runs init, and then onActivityCreated wires the
 * adapter and listeners and posts the first load. ApiGetData replaces the whole list from offset
 * 0, both at start and on pull-to-refresh. When the user scrolls to the last item, ApiGetAddData
 * appends the next page. The loaded, flag_loading, notLoaded, offset and strApiCall fields are
 * shared by the scroll listener and both callbacks, so only one load-more runs at a time and
 * loading stops after a short page.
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
import com.drabevex.GinAndGo.Listener.InstructionDataListener;
import com.drabevex.GinAndGo.Listener.OnRecyclerViewItemClickListener;
import com.drabevex.GinAndGo.R;
import com.drabevex.GinAndGo.Util.Util;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.HashMap;

import ly.count.android.api.Countly;

import org.json.JSONObject;

public class TabThirdFragment extends CoreSherlockFragment implements InstructionDataListener, SwipeRefreshLayout.OnRefreshListener{
	@InjectView(R.id.SwipeRefreshLayout) SwipeRefreshLayout mSwipeRefreshLayout;
	@InjectView(R.id.google_progress) SmoothProgressBar mProgressBar;
	@InjectView(R.id.gridview) RecyclerView mGridview;
	@InjectView(R.id.textLoading) TitanicTextView mTextLoading;
	Tracker tracker;
	Titanic titanic;
	View view;
	/**
	 * True while no load-more request is in flight. It is cleared just before ApiGetAddData and
	 * set again in that request's finally block.
	 */
	private boolean loaded = true;
	/**
	 * offset is the start index of the last page appended. total is the page size, and it also
	 * works as a threshold: a list with fewer than 20 entries never triggers load-more.
	 */
	int offset = 0, total = 20;
	public GridLayoutManager gridLayoutManager;
    Animation animFadeOut,animFadeIn;
	private ArrayList<GetHilightEntry> hilightEntries = new ArrayList<GetHilightEntry>();
	private HilightParser hilightParser = new HilightParser();
	private RecyclerAdapter adapter;
	private API api;
	private AQuery aq;
	private String strApiCall;
	/**
	 * Set when a load-more page comes back with fewer than 20 items, which blocks further
	 * load-more. ApiGetData clears it on reload.
	 */
	private boolean notLoaded;
	String fontPath = "fonts/TMedium.ttf";
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		animFadeOut = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out); 
        animFadeIn = AnimationUtils.loadAnimation(getActivity(),android.R.anim.fade_in); 
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.activty_main_tab, container, false);
		// Injection has to come before init, because init already uses mProgressBar.
		ButterKnife.inject(this, view);

		init();
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mTextLoading.setTypeface(Util.getSatisfyRegularFont(getActivity()));
		titanic = new Titanic();
		titanic.start(mTextLoading);

		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		gridLayoutManager = new GridLayoutManager(getActivity(), 2);

		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), fontPath);
		// hilightEntries is handed to the adapter, and the scroll checks read its size and its
		// last element.
		adapter = new RecyclerAdapter(hilightEntries, R.layout.item_list_hilight, tf);
		mGridview.setHasFixedSize(true);
		mGridview.setAdapter(adapter);

		mGridview.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// The top of the first attached child is negative once the grid has scrolled away
				// from the top. Pull-to-refresh is allowed only when that value is 0 or more.
				int topRowVerticalPosition = (mGridview == null || mGridview.getChildCount() == 0) ?
						0 : mGridview.getChildAt(0).getTop();
				mSwipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);

				// feedBottomReached can set flag_loading only while loaded is true. Clearing both
				// flags here before the request means one bottom reach sends one ApiGetAddData,
				// until its callback sets loaded back to true.
				if(hilightEntries.size() >= total && !notLoaded) {
					feedBottomReached();
					if(flag_loading) {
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
			public void onItemClick(View view, GetHilightEntry entry) {
				HashMap<String, String> segmentation = new HashMap<String, String>();
				segmentation.put("page_count", entry.getTitle());
				Countly.sharedInstance().recordEvent("view", segmentation, 1);

				Intent i = new Intent(getActivity(), DetailInfoActivity.class);
				// The extras are all strings, so the numeric content id is converted first.
				i.putExtra("ContentID", String.valueOf(entry.getContent_id()));
				i.putExtra("Title", entry.getTitle());
				i.putExtra("Share", entry.getShare_url());
				i.putExtra("Type", "Travel");
				getActivity().startActivity(i);
				getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});

		// The first load is posted, so it runs on a later turn of the message loop, after
		// onActivityCreated has returned.
		new WeakHandler().post(new Runnable() {
			@Override
			public void run() {
				ApiGetData();
			}
		});
	}

	@Override
	public void init() {
		// Stops the bar's animation so that it shows only while a load-more runs.
		mProgressBar.progressiveStop();
		api = new API(getActivity());
		aq = new AQuery(getActivity());
	}

	@Override
	public void ApiGetData() {
		// Going back to 0 means the next load-more asks for the page at 20.
		offset = 0;
		mTextLoading.setVisibility(View.VISIBLE);
		// Storing the new URL makes load-more callbacks that are still pending for the old list
		// fail the url check in ApiGetAddData.
		strApiCall = api.getApiTravelGuide(offset, 20);
		aq.ajax(strApiCall, JSONObject.class, new AjaxCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				try {
					// parse JSON data
					if(json != null) {
						// Clearing first makes a refresh replace the list instead of adding the
						// first page again.
						adapter.ClearAll();
						adapter.addAll(hilightParser.getData(json));
					}else{
						Crashlytics.log("Load getApiTravelGuide error");
					}
				}catch (Exception e) {
					Crashlytics.log(e.getMessage());
					e.printStackTrace();
				}finally {
					if(!mGridview.isShown()) {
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
	public void ApiGetAddData() {
		// The page after offset is asked for, and offset moves forward once it has come back. The
		// first page used 0, so load-more calls ask for 20, 40, 60, and so on, with 20 items each.
		strApiCall = api.getApiTravelGuide(offset+20, 20);
		mProgressBar.progressiveStart();

		aq.ajax(strApiCall, JSONObject.class, new AjaxCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				try {
					// A page asked for before a reload (strApiCall has moved on) is dropped.
					if(!url.equals(strApiCall)) return;
					if(json != null) {
						ArrayList<GetHilightEntry> array = new ArrayList<GetHilightEntry>();
						array.clear();
						array = hilightParser.getData(json);
						// For example, a page of 13 items is under 20, so notLoaded turns true and
						// no further page is asked for.
						if(array.size() < total){
							notLoaded = true;
						}
						adapter.addAll(array);
						// offset moves only when a response arrived. After the first successful
						// load-more it is 20, so the next request asks for 40.
						offset+=20;
					}else{
						Crashlytics.log("LoadMore getApiTravelGuide error");
					}

				}catch (Exception e){
					Crashlytics.log(e.getMessage());
					e.printStackTrace();
				}finally {
					mProgressBar.progressiveStop();
					// Set back to true even after a failure or a dropped page, so scrolling can
					// try again. A failure leaves offset as it was, so the same page is asked for
					// once more.
					loaded= true;
				}
			}
		});
	}

	/**
	 * Set by feedBottomReached when the last attached view shows the last entry and no request is
	 * running. onScrolled uses it up and clears it.
	 */
	boolean flag_loading;

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// A portrait screen gets 2 columns and a landscape screen gets 3. The layout manager keeps
		// the same items and changes only the columns.
		if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			if(mGridview != null){
				gridLayoutManager.setSpanCount(2);
			}
		}else if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			if(mGridview != null){
				gridLayoutManager.setSpanCount(3);
			}
		}
	}

	private void feedBottomReached(){
		// The last attached child is the lowest row on screen, and it is null when the grid has no
		// children.
		View bottomChildView = mGridview.getChildAt(mGridview.getChildCount() - 1);
		if(bottomChildView == null) {
			flag_loading = false;
			return;
		}
		GetHilightEntry currentBottomStatus = (GetHilightEntry)bottomChildView.getTag();
		GetHilightEntry lastStatus = hilightEntries.get(hilightEntries.size()-1);

		// This compares by reference: the tag of the bottom view has to be the same object as the
		// last entry in the list.
		if(currentBottomStatus == lastStatus && loaded){
			flag_loading = true;
		}
	}

	@Override
	public void onRefresh() {
		// The grid stays invisible until the finally block of ApiGetData makes it visible again.
		mGridview.setVisibility(View.INVISIBLE);
		titanic.start(mTextLoading);
		mTextLoading.setVisibility(View.VISIBLE);
		new WeakHandler().post(new Runnable() {
			@Override
			public void run() {
				ApiGetData();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the bitmap memory cache, starts an async clean of the file cache and cancels
		// outstanding AQuery requests.
		BitmapAjaxCallback.clearCache();
		AQUtility.cleanCacheAsync(getActivity());
		aq.ajaxCancel();
	}
}
