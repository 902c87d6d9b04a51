/*
 * Turns content.entry of a JSON object into one GalleryEntry per element of its image array, each
 * carrying the entry's single share_url.
 */
package com.drabevex.GinAndGo.JsonParser;

import android.util.Log;

import com.drabevex.GinAndGo.DataEntry.GalleryEntry;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryParser {

	private JSONObject jObject;
	ArrayList<GalleryEntry> items = new ArrayList<GalleryEntry>();
	GalleryEntry entry;
	String share_url;

	public GalleryParser(){

	}

	public ArrayList<GalleryEntry> getData(JSONObject json){
		try {
			jObject = json;
			JSONObject content = jObject.getJSONObject("content");
			JSONObject Jentry = content.getJSONObject("entry");

			// share_url is read before the images, so without it no entry is added. A missing or
			// null image key also yields no entries.
			share_url = Jentry.getString("share_url");
			if (!Jentry.isNull("image")) {
				JSONArray imageArray = Jentry.getJSONArray("image");
				for (int i = 0; i < imageArray.length(); i++) {
					entry = new GalleryEntry();
					entry.setImages(imageArray.get(i).toString());
					entry.setShare_url(share_url);
					items.add(entry);
				}
			}

		} catch (JSONException e) {
			Log.e("GalleryParser", "Error ", e);
		}

		return items;
	}

}
