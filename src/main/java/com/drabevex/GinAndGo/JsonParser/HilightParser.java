/*
 * Parses a page of highlight items from response.data.items.item into GetHilightEntry objects,
 * stamping each with the page's data.total.
 */
package com.drabevex.GinAndGo.JsonParser;

import android.util.Log;

import com.drabevex.GinAndGo.DataEntry.GetHilightEntry;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HilightParser {

	private JSONObject jObject;
	private String text = "";
	private ArrayList<GetHilightEntry> arr = new ArrayList<GetHilightEntry>();
	GetHilightEntry item;

	String total;
	public ArrayList<GetHilightEntry> getData(JSONObject json){
		// One list is cleared and returned by every call, so a caller holding the previous result
		// sees it emptied and refilled.
		arr.clear();
		try {
			// Works on a separate object made by printing the input and parsing the text again.
			jObject = (JSONObject) new JSONTokener(json.toString()).nextValue();
			
			JSONObject response = jObject.getJSONObject("response");
			JSONObject data = response.getJSONObject("data");
			try {
				total = data.getString("total");
			} catch (Exception e) {
				total = "0";
			}
			// A null or absent items gives an empty page. A missing field in one item stops the
			// loop, leaving the earlier items in the list.
			if (!data.isNull("items")) {
				JSONObject items = data.getJSONObject("items");
				JSONArray jsonArray = items.getJSONArray("item");
				for (int i = 0; i < jsonArray.length(); i++) {
					item = new GetHilightEntry();
					jObject = jsonArray.getJSONObject(i);
					item.setTotal(total);
					item.setContent_id(jObject.getString("content_id"));
					item.setThumbnail(jObject.getString("thumbnail"));
					item.setTitle(jObject.getString("title"));
					item.setView(jObject.getString("view"));
					item.setShare_url(jObject.getString("share_url"));
					arr.add(item);
				}
			}
		} catch (JSONException e) {
			Log.e("HilightParser", "Error ", e);
		}
		return arr;
	}
}
