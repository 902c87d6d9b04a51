/*
 * Reads content.entry of a JSON object into a WebviewInfoEntry with content_id, title, thumbnail
 * and detail.
 */
package com.drabevex.GinAndGo.JsonParser;

import android.util.Log;

import com.drabevex.GinAndGo.DataEntry.WebviewInfoEntry;

import org.json.JSONException;
import org.json.JSONObject;

public class WebviewInfoParser {

	private JSONObject jObject;
	WebviewInfoEntry item;

	public WebviewInfoEntry getData(JSONObject json){
		try {
			jObject = json;
			// A new entry on each call. A JSONException returns it with only the fields read
			// before the failure.
			item = new WebviewInfoEntry();
			JSONObject content = jObject.getJSONObject("content");
			JSONObject entry = content.getJSONObject("entry");

			item.setContent_id(entry.getString("content_id"));
			item.setTitle(entry.getString("title"));
			item.setThumbnail(entry.getString("thumbnail"));
			item.setDetail(entry.getString("detail"));

		} catch (JSONException e) {
			Log.e("WebviewInfoParser", "Error ", e);
		}
		return item;
	}

}
