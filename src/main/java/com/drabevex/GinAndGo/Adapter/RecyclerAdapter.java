/*
 * Shows GetHilightEntry rows in a RecyclerView: a cleaned title, a view count in parentheses and a
 * thumbnail, with one Typeface applied to all three text views. Thumbnails load with Picasso, and
 * AQuery takes over if Picasso throws. The root view's tag carries the bound entry so onClick can
 * pass it to the optional listener. add, addAll, remove and ClearAll edit the shared list and then
 * notify.
 */
package com.drabevex.GinAndGo.Adapter;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.squareup.picasso.Picasso;
import com.drabevex.GinAndGo.DataEntry.GetHilightEntry;
import com.drabevex.GinAndGo.Listener.OnRecyclerViewItemClickListener;
import com.drabevex.GinAndGo.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapter extends
		RecyclerView.Adapter<RecyclerAdapter.ViewHolder> implements
		View.OnClickListener {

	private DecimalFormat formatter;
	private List<GetHilightEntry> items;
	private OnRecyclerViewItemClickListener<GetHilightEntry> itemClickListener;
	private int itemLayout;
	private Typeface typeface;
	private AQuery aq;

	private DisplayImageOptions options;

	/**
	 * Keeps the list by reference; setItem later swaps it without notifying.
	 */
	public RecyclerAdapter(List<GetHilightEntry> items, int itemLayout,
			Typeface typeface) {
		// Groups digits by three with the locale's separator, so 1234567 prints as 1,234,567 in a
		// US locale.
		this.formatter = new DecimalFormat("###,###,###");
		this.typeface = typeface;
		this.items = items;
		this.itemLayout = itemLayout;

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(android.R.color.transparent)
				.showImageForEmptyUri(android.R.color.transparent)
				.showImageOnFail(android.R.color.transparent)
				.delayBeforeLoading(250)
				.displayer(new FadeInBitmapDisplayer(250, true, true, true))
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).handler(new Handler())
				.build();

	}

	public void setItem(List<GetHilightEntry> items) {
		this.items = items;
	}

	public void setOnItemClickListener(
			OnRecyclerViewItemClickListener<GetHilightEntry> listener) {
		this.itemClickListener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(itemLayout,
				parent, false);
		// The adapter handles taps on the root view itself and reads the entry from the tag set
		// during bind.
		v.setOnClickListener(this);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		GetHilightEntry item = items.get(position);
		// Newlines are dropped. &amp; is replaced before &quot;, so "&amp;quot;" ends up as an
		// apostrophe.
		String title = item.getTitle().replaceAll("\n", "")
				.replaceAll("&amp;", "&").replaceAll("&quot;", "'");
		holder.txtTitle.setText(title);
		holder.txtTitle.setTypeface(typeface);
		// txtFixView gets only the typeface here; this adapter never sets its text.
		holder.txtFixView.setTypeface(typeface);
		holder.txtView.setTypeface(typeface);
		// The literal string "null" counts as 0, and any other non-number makes parseInt throw.
		// Example: a view of "1234" becomes 1234.0 and is shown as "(1,234)".
		double viewnum = Integer.parseInt(item.getView().equals("null") ? "0"
				: item.getView());
		holder.txtView.setText("(" + formatter.format(viewnum) + ")");

		try {
			Picasso.with(holder.imgThumbnail.getContext())
					.load(item.getThumbnail()).into(holder.imgThumbnail);
		} catch (Exception e) {
			// error to load picasso
			Log.e("Picasso", e.getMessage());
			aq = new AQuery(holder.imgThumbnail.getContext());
			aq.id(holder.imgThumbnail).image(item.getThumbnail());
			aq.id(holder.imgThumbnail).image(item.getThumbnail(), true, true,
					0, 0, null, AQuery.FADE_IN_FILE, -1.0F);
		}

		holder.itemView.setTag(item);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public void add(GetHilightEntry item, int position) {
		items.add(position, item);
		notifyItemInserted(position);
	}

	/**
	 * Example: 20 rows plus 10 new entries gives start 20, so rows 20 to 29 are announced.
	 */
	public void addAll(ArrayList<GetHilightEntry> data) {
		int start = items.size();
		items.addAll(data);
		notifyItemRangeInserted(start, data.size());
	}

	/**
	 * Empties the shared list and redraws every row, since no range is given.
	 */
	public void ClearAll() {
		items.clear();
		notifyDataSetChanged();
	}

	/**
	 * The item must be present; indexOf finds the first equal entry.
	 */
	public void remove(GetHilightEntry item) {
		int position = items.indexOf(item);
		items.remove(position);
		notifyItemRemoved(position);
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		public TextView txtTitle;
		public TextView txtFixView;
		public TextView txtView;
		public ImageView imgThumbnail;

		public ViewHolder(View v) {
			super(v);
			txtTitle = (TextView) v.findViewById(R.id.txtTitle);
			txtFixView = (TextView) v.findViewById(R.id.fixtxtView);
			txtView = (TextView) v.findViewById(R.id.txtView);
			imgThumbnail = (ImageView) v.findViewById(R.id.image);
		}

		public void setTag(GetHilightEntry tag) {
			this.itemView.setTag(tag);
		}
	}

	@Override
	public void onClick(View v) {
		if (itemClickListener != null) {
			// The cast holds because onBindViewHolder tags each root view with a GetHilightEntry.
			GetHilightEntry model = (GetHilightEntry) v.getTag();
			itemClickListener.onItemClick(v, model);
		}
	}

}
