/*
 * Shows a month calendar with a web banner, asks the API which days of the shown month have
 * entries, marks those days with green circles and opens a detail screen when a marked day is
 * tapped. onCreate builds the API, query and parser helpers, onCreateView binds the views, and
 * onActivityCreated sets up the banner and listeners and makes the first request. The shown month
 * is today plus currentMonthIndex months, and the arrow buttons move that offset, rebuild
 * currentCalendar and fetch again. Marked days are kept in dateArrayList, which markDaysInCalendar
 * fills and onDateSelected reads.
 */
package com.drabevex.GinAndGo.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.balysv.material.drawable.menu.MaterialMenuView;
import com.crashlytics.android.Crashlytics;
import com.disegnator.robotocalendar.RobotoCalendarView;
import com.drabevex.GinAndGo.Activity.CalenderDetailActivity;
import com.drabevex.GinAndGo.Activity.CoreSherlockFragment;
import com.drabevex.GinAndGo.Api.API;
import com.drabevex.GinAndGo.JsonParser.CalenderParser;
import com.drabevex.GinAndGo.R;
import com.drabevex.GinAndGo.Util.BlurBehind;
import com.drabevex.GinAndGo.Util.Util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class CalenderFragment extends CoreSherlockFragment implements RobotoCalendarView.RobotoCalendarListener {
	@InjectView(R.id.robotoCalendarPicker) RobotoCalendarView mRobotoCalendarPicker;
	@InjectView(R.id.action_bar_menu) MaterialMenuView mActionBarMenu;
	@InjectView(R.id.textcenter) TextView mTextcenter;
	@InjectView(R.id.banner) WebView mBanner;
	private API api;
	private String strApiCall;
	private CalenderParser calenderParser;
	private AQuery aq;
	private ArrayList<Integer> dateArrayList;
	private int currentMonthIndex;
	private Calendar currentCalendar;
	/**
	 * Set to true only inside onDateSelected when the tapped day is marked, and set back to false
	 * once the detail screen is scheduled.
	 */
	Boolean ShowDesc = false;
	/**
	 * Gives a four-digit year, a two-digit month and a two-digit day joined by hyphens; this
	 * string is passed as the "date" extra.
	 */
	DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.api = new API(getActivity());
		this.aq = new AQuery(getActivity());
		this.calenderParser = new CalenderParser();
		this.dateArrayList = new ArrayList<Integer>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated without a parent, and the injected fields stay null until
		// ButterKnife.inject runs on the next line.
		View view = inflater.inflate(R.layout.fragment_calender, null, false);
		ButterKnife.inject(this, view);
		// Each new view starts again at the current month, with an offset of 0.
		currentMonthIndex = 0;
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mBanner.getSettings().setJavaScriptEnabled(true);
		mBanner.getSettings().setLoadWithOverviewMode(true);

		// consume move events so the banner cannot be scrolled
		mBanner.setVerticalScrollBarEnabled(false);
		mBanner.setHorizontalScrollBarEnabled(false);
		mBanner.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// Only move events are consumed, which returns true. Taps and other actions return
				// false and still reach the WebView.
				return (event.getAction() == MotionEvent.ACTION_MOVE);
			}
		});
		mBanner.loadUrl(api.getUrlBanner());
		mBanner.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// If the banner fails to load, it is removed from the layout instead of showing an
				// error page.
				mBanner.setVisibility(View.GONE);
			}
		});

		mRobotoCalendarPicker.setRobotoCalendarListener(this);
		mTextcenter.setTypeface(Util.getTBoldFont(getActivity()));
		// Requires arguments holding a "title" string; without any arguments getArguments() is
		// null and this line throws.
		mTextcenter.setText(getArguments().getString("title"));

		currentCalendar = Calendar.getInstance(Locale.getDefault());
		mRobotoCalendarPicker.initializeCalendar(currentCalendar);
		mRobotoCalendarPicker.markDayAsCurrentDay(currentCalendar.getTime());
		updateCalendar();
		// First fetch, for the current month.
		ApiGetCalender(currentCalendar);

	}

	/**
	 * Clears the list of day numbers but not earlier marks on the view, then marks each given day
	 * in the month of currentCalendar.
	 */
	private void markDaysInCalendar(ArrayList<Integer> days) {
		dateArrayList.clear();
		Calendar calUtil = Calendar.getInstance();
		SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
		String currentCalendarYear = yearFormat.format(currentCalendar
				.getTime());
		calUtil.set(Calendar.YEAR, Integer.parseInt(currentCalendarYear));
		SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
		String currentCalendarMonth = monthFormat.format(currentCalendar
				.getTime());
		// Calendar.MONTH counts from zero, so the formatted month "03" becomes 2.
		calUtil.set(Calendar.MONTH, Integer.parseInt(currentCalendarMonth) - 1);
		calUtil.set(Calendar.DATE, Integer.parseInt(currentCalendarMonth));

		for (int date : days) {
			calUtil.set(Calendar.DATE, date);
			// Only the day of the month is stored, because onDateSelected compares day numbers
			// alone.
			dateArrayList.add(date);
			mRobotoCalendarPicker.markDayWithStyle(
					RobotoCalendarView.GREEN_CIRCLE, calUtil.getTime());
		}

	}

	/**
	 * The result arrives asynchronously. On a null response only a log entry is written and the
	 * marks stay as they are. Any exception from parsing or marking is logged and dropped. The answer
	 * for a month no longer shown (strApiCall has moved on) is dropped too.
	 */
	private void ApiGetCalender(Calendar calendar) {
		// The request url is kept here so the callback can recognise the answer to the latest
		// request.
		strApiCall = api
				.getApiCalender(calendar);
		aq.ajax(strApiCall, JSONObject.class,
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json, AjaxStatus status) {
						if (!url.equals(strApiCall)) {
							return;
						}
						try {
							if (json != null) {
								markDaysInCalendar(calenderParser.getData(json));
								// The picker is shown only after a response has been parsed and
								// marked without error.
								mRobotoCalendarPicker.setVisibility(View.VISIBLE);
							} else {
								Crashlytics.log("Load getApiCalender error");
							}
						} catch (Exception e) {
							Crashlytics.log(e.getMessage());
							e.printStackTrace();
						}
					}
				});
	}

	@OnClick(R.id.action_bar_menu)
	public void pressToggle() {
		// Delegates to toggleLeftMenu, inherited from CoreSherlockFragment.
		toggleLeftMenu();
	}

	@Override
	public void onDateSelected(Date date) {
		mRobotoCalendarPicker.markDayAsSelectedDay(date);
		Calendar calpick = Calendar.getInstance();
		calpick.setTime(date);
		final String datePick = df.format(calpick.getTime());
		// Only the day number is compared. For example, tapping the 5th of any month matches if 5
		// came back for the month that is shown.
		if(dateArrayList.contains(calpick.get(Calendar.DATE))) {
			ShowDesc = true;
		}
		if(ShowDesc) {
			Runnable runnable = new Runnable() {
				public void run() {
					Intent intent = new Intent(getActivity(), CalenderDetailActivity.class);
					intent.putExtra("date", datePick);
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(intent);
				}
			};
			// Starting the detail activity is wrapped in a runnable and handed to BlurBehind,
			// which receives the activity as well.
			BlurBehind.getInstance().execute(getActivity(), runnable);
			// Cleared so that the next tap must match a marked day again.
			ShowDesc = false;
		}
	}

	@Override
	public void onRightButtonClick() {
		currentMonthIndex++;
		updateCalendar();
		// The new request replaces strApiCall, so a late answer for the month just left is
		// ignored.
		ApiGetCalender(currentCalendar);
	}

	@Override
	public void onLeftButtonClick() {
		currentMonthIndex--;
		updateCalendar();
		ApiGetCalender(currentCalendar);
	}

	private void updateCalendar() {
		currentCalendar = Calendar.getInstance(Locale.getDefault());
		// add carries over into the year. An offset of 1 in December gives January of the next
		// year, and an offset of -1 in January gives December of the year before.
		currentCalendar.add(Calendar.MONTH, currentMonthIndex);
		mRobotoCalendarPicker.initializeCalendar(currentCalendar);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
