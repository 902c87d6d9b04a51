/*
 * Shows a two-column grid of highlight entries, fetched as JSON pages of 20, with pull-to-refresh
 * for a full reload and scroll-driven loading of the next page. onCreateView binds the views and
 * wires the grid, adapter and listeners, and onActivityCreated starts the first request.
 * ApiGetData clears and refills the adapter from offset 0, while ApiGetAddData appends the page
 * after offset. The fields loaded, flag_loading and notLoaded gate paging: a scroll starts a
 * request only when the list holds at least total entries, the last entry is on screen, no request
 * is running and no short page has been seen.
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

public class TravelTripFragment extends CoreSherlockFragment
implements SwipeRefreshLayout.OnRefreshListener {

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
	private Titanic titanic;

	/**
	 * Set by feedBottomReached when the bottom child shows the last entry and no page is loading.
	 * onScrolled clears it as it starts a request.
	 */
	boolean flag_loading;
	/**
	 * False while a next-page request is in flight, so scroll events don't start a second one.
	 * Its response, good or not, sets it back to true.
	 */
	boolean loaded = true;

	/**
	 * Start index of the last loaded page. A full reload resets it to 0; each next page that comes
	 * back adds 20, giving 0, 20, 40.
	 */
	int offset = 0;
	/**
	 * Page size used as a threshold: paging starts only once the list holds at least this many
	 * entries, and a returned page smaller than it ends paging.
	 */
	int total = 20;

	public GridLayoutManager gridLayoutManager;

	private RecyclerAdapter adapter;
	private ArrayList<GetHilightEntry> hilightEntries  = new ArrayList<GetHilightEntry>();;
	private HilightParser hilightParser = new HilightParser();

	private API api;
	private AQuery aq;
	/**
	 * Both ApiGetData and ApiGetAddData overwrite it with the URL they send.
	 */
	private String  strApiCall;

	String fontPath = "fonts/TMedium.ttf";

	/**
	 * True after a next-page response shorter than total. It stops scroll paging until a full
	 * reload's callback sets it back to false.
	 */
	private boolean notLoaded;
	/**
	 * Set while a first page that failed is asked for a second time; a second failure in a row
	 * clears it and asks no more.
	 */
	private boolean retried;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with no parent, so the container's layout params are not applied to the root.
		View view = inflater.inflate(R.layout.fragment_traveltrip, null, false);
		// Injection must come before init(), which uses mTextLoading and mTextcenter.
		ButterKnife.inject(this, view);

		init();

		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeResources(
				android.R.color.holo_blue_bright, 
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light, 
				android.R.color.holo_red_light);

		gridLayoutManager = new GridLayoutManager(getActivity(), 2);

		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), fontPath);
		// The adapter is built on hilightEntries, the list that the scroll check and
		// feedBottomReached read.
		adapter = new RecyclerAdapter(hilightEntries,R.layout.item_list_hilight,tf);

		mGridview.setHasFixedSize(true);
		mGridview.setAdapter(adapter);
		mGridview.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				// A negative top on the first child means the grid is scrolled below its top edge.
				// For example, top -35 disables swipe-to-refresh and 0 enables it, and an empty
				// grid also enables it.
				int topRowVerticalPosition =
						(mGridview == null || mGridview.getChildCount() == 0) ? 0 : mGridview.getChildAt(0).getTop();
				mSwipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
				// Checked on every scroll event. With 20 entries it proceeds; with 12 it does not.
				if (hilightEntries.size()>=total&&!notLoaded) {
					feedBottomReached();
					if(flag_loading){
						loaded = false;
						flag_loading=false;
						ApiGetAddData();
						Log.d("onScrolled", "load");
					} 
				}
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}


		});
		mGridview.setLayoutManager(gridLayoutManager);
		mGridview.setItemAnimator(new DefaultItemAnimator());
		adapter.setOnItemClickListener(new OnRecyclerViewItemClickListener<GetHilightEntry>() {
			@Override
			public void onItemClick(View view, GetHilightEntry entry) {

				// The tapped entry travels in the Intent with type "webdetail", which requires
				// GetHilightEntry to be Serializable or Parcelable.
				Intent i = new Intent(getActivity(), WebviewDetailHTMLActivity.class);
				i.putExtra("GetHilightEntry", entry);
				i.putExtra("Type", "webdetail");
				getActivity().startActivity(i);
				getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});

		// Created after the listeners, but first used from onActivityCreated, which runs after
		// onCreateView.
		api = new API(getActivity());
		aq = new AQuery(getActivity());

		return view;
	}

	private void init() {
		mTextLoading.setTypeface(Util.getSatisfyRegularFont(getActivity()));
		titanic = new Titanic();
		titanic.start(mTextLoading);

		mTextcenter.setTypeface(Util.getTBoldFont(getActivity()));
		// getArguments() must hold a "title" string; with no arguments this line throws
		// NullPointerException.
		mTextcenter.setText(getArguments().getString("title"));
	}

	@OnClick(R.id.action_bar_menu)
	public void pressToggle(){
		toggleLeftMenu();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mProgressBar.progressiveStop();
		ApiGetData();
	}

	@SuppressWarnings("static-access")
	private void ApiGetData(){
		// Resets paging to the first page, so the next scroll request asks for the page at 20.
		offset = 0;
		mTextLoading.setVisibility(View.VISIBLE);
		strApiCall = api.getApiTravelTrip(offset,20);
		aq.ajax(strApiCall,JSONObject.class,new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				try {
					if (json != null) {
						// Cleared only once a response has arrived, so a failed reload leaves the
						// old entries on screen.
						adapter.ClearAll();
						adapter.addAll(hilightParser.getData(json));
						retried = false;
					} else {
						Crashlytics.log("Load getApiTravelTrip error");
						// retry the first page once
						if (retried = !retried) ApiGetData();
					}
				}catch (Exception e) {
					Crashlytics.log(e.getMessage());
					// Exceptions from parsing or the adapter get the same once-only retry as a
					// null response.
					if (retried = !retried) ApiGetData();
					e.printStackTrace();
				}
				finally {
					// Runs on every outcome: it shows the grid that onRefresh hid, stops the
					// Titanic animation and the swipe spinner, and clears notLoaded so paging can
					// resume after a reload.
					if (!mGridview.isShown()) {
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

	@SuppressWarnings("static-access")
	private void ApiGetAddData(){
		// The page after offset is asked for, e.g. 20 for the second page; offset advances when it
		// has come back.
		strApiCall = api.getApiTravelTrip(offset+20,20);
		mProgressBar.progressiveStart();
		aq.ajax(strApiCall,JSONObject.class,new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				try {
					// A page asked for before a reload (strApiCall has moved on) is dropped.
					if (!url.equals(strApiCall)) return;
					if (json != null) {
						ArrayList<GetHilightEntry> array = new ArrayList<GetHilightEntry>();
						array.clear();
						array = hilightParser.getData(json);
						// a short page means there is nothing more to load
						if (array.size()<total) {
							notLoaded = true;
						}
						adapter.addAll(array);
						// offset advances only after a page was added. A null response leaves it,
						// so the next scroll asks for the same page again.
						offset = offset+20;
					} else {
						Crashlytics.log("LoadMore getApiTravelTrip error");
					}
				}catch (Exception e) {
					Crashlytics.log(e.getMessage());
					e.printStackTrace();
				}
				finally {
					// Stopped in finally, so the bar ends (and paging is re-armed) on success, null
					// response and exception alike.
					mProgressBar.progressiveStop();
					loaded = true;
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		// Hides the grid and restarts the loading text, then posts the reload to the handler so
		// ApiGetData runs after this callback returns.
		mGridview.setVisibility(View.INVISIBLE);
		titanic.start(mTextLoading);
		mTextLoading.setVisibility(View.VISIBLE);
		new WeakHandler().post(new Runnable() { 
			public void run() {
				ApiGetData();
			} 
		});
	}

	private void feedBottomReached() {
		// The child's tag is cast to GetHilightEntry and compared by reference with the last list
		// entry, so item views must carry their entry as tag. The list is non-empty here, since
		// callers require at least total entries.
		View bottomChildView = mGridview.getChildAt(mGridview.getChildCount() - 1);
		if (bottomChildView == null) {
			flag_loading=false;
			return;
		}
		GetHilightEntry currentBottomStatus = (GetHilightEntry) bottomChildView.getTag();
		GetHilightEntry lastStatus = hilightEntries.get(hilightEntries.size() - 1);
		if (currentBottomStatus == lastStatus && loaded) {
			flag_loading=true;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears AQuery's bitmap cache, starts async cleanup of its file cache, and cancels
		// outstanding AQuery ajax requests.
		BitmapAjaxCallback.clearCache();
		AQUtility.cleanCacheAsync(getActivity());
		aq.ajaxCancel();
	}
}
