/*
 * Turns a JSON object whose data array holds comments (id, message, created_time and a from object
 * with id and name) into FBCommentEntry objects, each with a FromEntry author.
 */
package com.drabevex.GinAndGo.JsonParser;

import android.util.Log;

import com.drabevex.GinAndGo.DataEntry.FBCommentEntry;
import com.drabevex.GinAndGo.DataEntry.FromEntry;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FBCommentsParser {

	private JSONObject jObject;
	ArrayList<FBCommentEntry> items = new ArrayList<FBCommentEntry>();
	FBCommentEntry entry ;

	public FBCommentsParser(){

	}
	
	public ArrayList<FBCommentEntry> getData(JSONObject json){

		try {
			jObject = json;
			
			JSONArray jsonArray = jObject.getJSONArray("data");
			
			if (jsonArray.length() > 0) {
				
				for (int i = 0; i < jsonArray.length(); i++) {
					// jObject is reused for each element, so after the loop it holds the last
					// comment, not the input object.
					jObject = jsonArray.getJSONObject(i);
					
					entry = new FBCommentEntry();
					
					entry.setPost_id(jObject.getString("id"));
					entry.setMessage(jObject.getString("message"));
					entry.setCreated_time(jObject.getString("created_time"));

					JSONObject fromObject = jObject.getJSONObject("from");
					// A from object missing id or name throws here and stops the loop, keeping
					// only the comments added before it.
					FromEntry fromEntry = new FromEntry(fromObject.getString("id"), fromObject.getString("name"));
					entry.setFrom(fromEntry);

					items.add(entry);
				}
			}
			
		} catch (JSONException e) {
			Log.e("FBCommentsParser", "Error ", e);
		}
		return items;
	}
}
