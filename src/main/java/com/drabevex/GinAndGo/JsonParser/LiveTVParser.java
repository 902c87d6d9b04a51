/*
 * Parses response.data.items.item into LiveTVEntry objects, with content_id as an int and the
 * stream, product, scope, live and blackout fields as strings. Each entry is stamped with
 * data.total, which falls back to "0".
 */
package com.drabevex.GinAndGo.JsonParser;

import android.util.Log;

import com.drabevex.GinAndGo.DataEntry.LiveTVEntry;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveTVParser {

	private JSONObject jObject;
	private ArrayList<LiveTVEntry> arr = new ArrayList<LiveTVEntry>();
	LiveTVEntry item;

	String total;

	public ArrayList<LiveTVEntry> getData(JSONObject json){
		// The same list instance is cleared and returned on every call.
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
			// Here items is required: a null or missing items throws JSONException, and the empty
			// list is returned.
			JSONObject items = data.getJSONObject("items");
			JSONArray jsonArray = items.getJSONArray("item");
			for (int i = 0; i < jsonArray.length(); i++) {
				item = new LiveTVEntry();
				jObject = jsonArray.getJSONObject(i);
				item.setTotal(total);
				// getInt accepts a number or a numeric string, so "42" gives 42. Anything else
				// throws and ends the loop with the earlier entries kept.
				item.setContent_id(jObject.getInt("content_id"));
				item.setThumbnail(jObject.getString("thumbnail"));
				item.setTitle(jObject.getString("title"));
				item.setView(jObject.getString("view"));
				item.setStream_id(jObject.getString("stream_id"));
				item.setProduct_id(jObject.getString("product_id"));
				item.setProject_id(jObject.getString("project_id"));
				item.setScope(jObject.getString("scope"));
				item.setContent_type(jObject.getString("content_type"));
				item.setLifestyle(jObject.getString("lifestyle"));
				item.setLive_block(jObject.getString("live_block"));
				item.setLive_duration(jObject.getString("live_duration"));
				item.setLive_msg(jObject.getString("live_msg"));
				item.setBlackout_from(jObject.getString("blackout_from"));
				item.setBlackout_to(jObject.getString("blackout_to"));
				
				arr.add(item);
			}
		} catch (JSONException e) {
			Log.e("LiveTVParser", "Error ", e);
		}
		return arr;
	}

}
