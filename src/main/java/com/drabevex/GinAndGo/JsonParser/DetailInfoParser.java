/*
 * Builds one DetailEntry from a JSON object's content node, reading the description fields first
 * and then eight sections. Each section has an enable flag compared case-insensitively with "yes"
 * and, when enabled, an api_info or webview_url string, or lat/lon for map. Sections are read in a
 * fixed order, so a JSONException on any missing key stops the walk there. The entry is then
 * returned with only the fields set so far.
 */
package com.drabevex.GinAndGo.JsonParser;

import android.util.Log;

import com.drabevex.GinAndGo.DataEntry.DetailEntry;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailInfoParser {

	private JSONObject jObject;
	DetailEntry arr = new DetailEntry();
	DetailEntry item;
	String share_url;

	public DetailEntry getData(JSONObject json){
		try {
			// A new entry on each call, so a returned entry is not changed by later calls. If
			// content is missing, the entry comes back with nothing set.
			item = new DetailEntry();
			jObject = json;
			JSONObject content = jObject.getJSONObject("content");

			JSONObject description = content.getJSONObject("description");
			item.setContent_id(description.getString("content_id"));
			item.setTitle(description.getString("title"));
			item.setThumbnail(description.getString("thumbnail"));
			item.setViews(description.getString("views"));
			item.setShare_url(description.getString("share_url"));

			JSONObject info = content.getJSONObject("info");
			// getString throws when enable is missing. Any value other than "yes" in some letter
			// case, such as "no" or "", disables the section.
			if (info.getString("enable").equalsIgnoreCase("yes")) {
				item.setInfoEnable(true);
				item.setInfoApiInfo(info.getString("api_info"));
			}else {
				item.setInfoEnable(false);
			}

			JSONObject review = content.getJSONObject("review");
			if (review.getString("enable").equalsIgnoreCase("yes")) {
				item.setReviewEnable(true);
				item.setReviewApiInfo(review.getString("api_info"));
			}else {
				item.setReviewEnable(false);
			}

			JSONObject place_gallery = content.getJSONObject("place_gallery");
			if (place_gallery.getString("enable").equalsIgnoreCase("yes")) {
				item.setPlaceGalleryEnable(true);
				item.setPlaceApiInfo(place_gallery.getString("api_info"));
			}else {
				item.setPlaceGalleryEnable(false);
			}

			JSONObject hilight_gallery = content.getJSONObject("hilight_gallery");
			if (hilight_gallery.getString("enable").equalsIgnoreCase("yes")) {
				item.setHilightGalleryEnable(true);
				item.setHilightGalleryApiInfo(hilight_gallery.getString("api_info"));
			}else {
				item.setHilightGalleryEnable(false);
			}

			JSONObject map = content.getJSONObject("map");
			if (map.getString("enable").equalsIgnoreCase("yes")) {
				item.setMapEnable(true);

				// isNull is true for an absent key or a JSON null, giving 0.0. A value like
				// "13.75" gives 13.75, while a non-numeric string makes Double.valueOf throw
				// NumberFormatException, which the catch does not cover.
				if (map.isNull("lat")) {
					item.setLat(0.0);
				}else {
					item.setLat(Double.valueOf(map.getString("lat")));
				}

				if (map.isNull("lon")) {
					item.setLon(0.0);
				}else {
					item.setLon(Double.valueOf(map.getString("lon")));
				}

			}else {
				item.setMapEnable(false);
			}

			JSONObject rentalcars = content.getJSONObject("rentalcars");
			if (rentalcars.getString("enable").equalsIgnoreCase("yes")) {
				item.setRentalcarsEnable(true);
				item.setRentalcarsweb(rentalcars.getString("webview_url"));
			}else {
				item.setRentalcarsEnable(false);
			}

			JSONObject hotel = content.getJSONObject("hotel");
			if (hotel.getString("enable").equalsIgnoreCase("yes")) {
				item.setHotelEnable(true);
				item.setHotelweb(hotel.getString("webview_url"));
			}else {
				item.setHotelEnable(false);
			}

			JSONObject promotion = content.getJSONObject("promotion");
			if (promotion.getString("enable").equalsIgnoreCase("yes")) {
				item.setPromotionEnable(true);
				item.setPromotionApiInfo(promotion.getString("api_info"));
			}else {
				item.setPromotionEnable(false);
			}
		} catch (JSONException e) {
			Log.e("DetailInfoParser", "Error ", e);
		}
		return item;
	}

}
