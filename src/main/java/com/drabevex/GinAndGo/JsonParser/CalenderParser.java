/*
 * Reads response.data.items.item from a JSON object as a list of integers, keeping data.total as a
 * string that is "0" when absent or unreadable.
 */
package com.drabevex.GinAndGo.JsonParser;

import android.util.Log;

import com.drabevex.GinAndGo.DataEntry.LiveTVEntry;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalenderParser {

	private JSONObject jObject;
	private ArrayList<Integer> arr = new ArrayList<Integer>();
	LiveTVEntry item;

	String total;

	public ArrayList<Integer> getData(JSONObject json){
		// The same list is cleared and returned on every call. A JSONException partway through
		// keeps the integers already read.
		arr.clear();
		try {
			jObject = json;
			
			JSONObject response = jObject.getJSONObject("response");
			JSONObject data = response.getJSONObject("data");
			try {
				total = data.getString("total");
			} catch (Exception e) {
				total = "0";
			}
			if (!data.isNull("items")) {
				JSONObject items = data.getJSONObject("items");
				JSONArray jsonArray = items.getJSONArray("item");
				for (int i = 0; i < jsonArray.length(); i++) {
					// This is a cast, not a conversion: a non-Integer element throws
					// ClassCastException, which the JSONException catch does not handle.
					arr.add((Integer) jsonArray.get(i));
				}
			}
		} catch (JSONException e) {
			Log.e("CalenderParser", "Error ", e);
		}
		return arr;
	}

}
