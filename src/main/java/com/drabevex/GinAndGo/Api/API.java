/*
 * Builds the request URLs for a remote JSON content API, one method for each kind of content. None
 * of the methods performs the request. Each one appends query parameters to a fixed base address
 * and logs the finished URL at info level, using the method name as the tag. Paged methods take
 * offset and limit and append them as decimal text. The calendar method is the only one that uses
 * the shared date formatter.
 */
package com.drabevex.GinAndGo.Api;

import android.content.Context;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class API {
	private Context context;
	/**
	 * Shared by calls to getApiCalender to turn a Calendar into year-month-day text; for example,
	 * the 4th of February 2015 becomes "2015-02-04".
	 */
	DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

	public API(Context context) {
		this.context = context;
	}

	/**
	 * Returns a fixed banner page address with no query parameters.
	 */
	public String getUrlBanner() {
		StringBuilder br = new StringBuilder();
		br.append("http://ads2.travelportal.example/ads2/20150204_115424.html");
		Log.i("getUrlBanner", br.toString());
		return br.toString();
	}

	public String getApiLiveTV() {
		StringBuilder br = new StringBuilder();
		br.append("http://travel.travelportal.example/api/?method=get_tv");
		Log.i("getApiLiveTV", br.toString());
		return br.toString();
	}

	/**
	 * Appends the parameters in the order category, offset, limit, format; for example, offset 0,
	 * limit 20 and cat "a" give "...method=get_journey&category=a&offset=0&limit=20&format=json".
	 */
	public String getApiJourney(int offset, int limit, String cat) {
		StringBuilder br = new StringBuilder();
		br.append("http://travel.travelportal.example/api/?method=get_journey");
		br.append("&category=" + cat);
		br.append("&offset=" + String.valueOf(offset));
		br.append("&limit=" + String.valueOf(limit));
		br.append("&format=json");
		Log.i("getApiJourney", br.toString());
		return br.toString();
	}

	/**
	 * Same parameter layout as getApiJourney; only the method value differs.
	 */
	public String getApiFood(int offset, int limit, String cat) {
		StringBuilder br = new StringBuilder();
		br.append("http://travel.travelportal.example/api/?method=get_food");
		br.append("&category=" + cat);
		br.append("&offset=" + String.valueOf(offset));
		br.append("&limit=" + String.valueOf(limit));
		br.append("&format=json");
		Log.i("getApiFood", br.toString());
		return br.toString();
	}

	/**
	 * Pages by offset and limit alone, with no category parameter.
	 */
	public String getApiTravelGuide(int offset, int limit) {
		StringBuilder br = new StringBuilder();
		br.append("http://travel.travelportal.example/api/?method=get_travel_guide");
		br.append("&offset=" + String.valueOf(offset));
		br.append("&limit=" + String.valueOf(limit));
		br.append("&format=json");
		Log.i("getApiTravelGuide", br.toString());
		return br.toString();
	}

	public String getApiTravelTrip(int offset, int limit) {
		StringBuilder br = new StringBuilder();
		br.append("http://travel.travelportal.example/api/?method=get_travel_tips");
		br.append("&offset=" + String.valueOf(offset));
		br.append("&limit=" + String.valueOf(limit));
		br.append("&format=json");
		Log.i("getApiTravelTrip", br.toString());
		return br.toString();
	}

	public String getApiPromotion(int offset, int limit) {
		StringBuilder br = new StringBuilder();
		br.append("http://travel.travelportal.example/api/?method=get_promotion");
		br.append("&offset=" + String.valueOf(offset));
		br.append("&limit=" + String.valueOf(limit));
		br.append("&format=json");
		Log.i("getApiPromotion", br.toString());
		return br.toString();
	}

	/**
	 * The date comes from the calendar's current time through df, so the time of day is dropped
	 * and only year, month and day are sent.
	 */
	public String getApiCalender(Calendar calendar) {
		String date = df.format(calendar.getTime());
		StringBuilder br = new StringBuilder();
		br.append("http://travel.travelportal.example/api/?method=get_calendar");
		br.append("&date=" + date);
		br.append("&format=json");
		Log.i("getApiCalender", br.toString());
		return br.toString();
	}

	/**
	 * Unlike getApiCalender, the date arrives as text that is already formatted, and it is
	 * inserted unchanged.
	 */
	public String getApiEvents(String date, int offset, int limit) {
		StringBuilder br = new StringBuilder();
		br.append("http://travel.travelportal.example/api/?method=get_events");
		br.append("&date=" + date);
		br.append("&offset=" + String.valueOf(offset));
		br.append("&limit=" + String.valueOf(limit));
		br.append("&format=json");
		Log.i("getApiEvents", br.toString());
		return br.toString();
	}

	/**
	 * No format parameter is appended here or in getApiDetail; the two methods differ only in the
	 * method value.
	 */
	public String getApiWebViewDetail(String content_id) {
		StringBuilder br = new StringBuilder();
		br.append("http://travel.travelportal.example/api/?method=get_detail");
		br.append("&content_id=" + content_id);
		Log.i("getApiWebViewDetail", br.toString());
		return br.toString();
	}
	
	public String getApiDetail(String content_id) {
		StringBuilder br = new StringBuilder();
		br.append("http://travel.travelportal.example/api/?method=get_detail_all");
		br.append("&content_id=" + content_id);
		Log.i("getApiDetail", br.toString());
		return br.toString();
	}
}
