/*
 * Shows a list of GalleryEntry images as RecyclerView rows, one thumbnail per row, loaded by
 * Picasso with a placeholder and handed to AQuery if Picasso throws. Each bound row carries its
 * entry as the root view's tag, which onClick reads back for the optional item listener. Taps on
 * the thumbnail itself go to an OnImageClickListener, which opens FullScreenViewActivity with the
 * row position and the adapter's api, title and share strings. The list is kept by reference, so
 * add, addAll and remove change the caller's list and then send the matching notify call.
 */
package com.drabevex.GinAndGo.Adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.squareup.picasso.Picasso;
import com.drabevex.GinAndGo.Activity.FullScreenViewActivity;
import com.drabevex.GinAndGo.DataEntry.GalleryEntry;
import com.drabevex.GinAndGo.DataEntry.GetHilightEntry;
import com.drabevex.GinAndGo.Listener.OnRecyclerViewItemClickListener;
import com.drabevex.GinAndGo.R;

import java.util.ArrayList;
import java.util.List;

public class GalleryRecyclerAdapter extends
		RecyclerView.Adapter<GalleryRecyclerAdapter.ViewHolder> implements
		View.OnClickListener {

	/**
	 * Held by reference, not copied, so changes made here and by the caller are seen by both.
	 */
	private List<GalleryEntry> items;
	private OnRecyclerViewItemClickListener<GalleryEntry> itemClickListener;
	private int itemLayout;
	private Context context;
	private AQuery aq;
	private String api;
	private String share;
	private String title;

	/**
	 * The context must be an Activity if thumbnails can be tapped, because the image listener
	 * casts it for the viewer transition.
	 */
	public GalleryRecyclerAdapter(Context context, List<GalleryEntry> items,
			int itemLayout, String Api, String title, String share) {
		this.context = context;
		this.items = items;
		this.itemLayout = itemLayout;
		this.api = Api;
		this.title = title;
		this.share = share;

	}

	/**
	 * Swaps the list without any notify call, so the RecyclerView shows the new data only after a
	 * later notify.
	 */
	public void setItem(ArrayList<GalleryEntry> items) {
		this.items = items;
	}

	public void setOnItemClickListener(
			OnRecyclerViewItemClickListener<GalleryEntry> listener) {
		this.itemClickListener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(itemLayout,
				parent, false);
		// The adapter itself handles taps on the root view and finds the entry through the tag set
		// in onBindViewHolder.
		v.setOnClickListener(this);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final GalleryEntry item = items.get(position);
		try {
			Picasso.with(context).load(item.getImages())
					.placeholder(R.drawable.gingo_placeholder)
					.error(R.drawable.gingo_placeholder).noFade()
					.into(holder.imgThumbnail);
		} catch (Exception e) {
			// fall back to AQuery when Picasso fails
			aq = new AQuery(holder.imgThumbnail.getContext());
			aq.id(holder.imgThumbnail).image(item.getImages(), true, true, 0,
					0, null, AQuery.FADE_IN_FILE, -1.0F);
		}
		// The listener keeps the holder and sends the holder's position at the time of the tap to
		// the viewer as the "position" extra, so rows moved by add or remove send their new one.
		holder.imgThumbnail.setOnClickListener(new OnImageClickListener(
				holder, api, title, share));
		// The tag is replaced on every bind, so a recycled root view reports the entry it
		// currently shows.
		holder.itemView.setTag(item);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public void add(GalleryEntry item, int position) {
		items.add(position, item);
		notifyItemInserted(position);
	}

	/**
	 * Example: with 10 rows and 5 new entries, start is 10 and rows 10 to 14 are announced.
	 */
	public void addAll(ArrayList<GalleryEntry> data) {
		int start = items.size();
		items.addAll(data);
		notifyItemRangeInserted(start, data.size());
	}

	/**
	 * The item must be in the list; indexOf picks the first equal entry.
	 */
	public void remove(GalleryEntry item) {
		int position = items.indexOf(item);
		items.remove(position);
		notifyItemRemoved(position);
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		public ImageView imgThumbnail;

		public ViewHolder(View v) {
			super(v);
			imgThumbnail = (ImageView) v.findViewById(R.id.pic);
		}

		public void setTag(GetHilightEntry tag) {
			this.itemView.setTag(tag);
		}
	}

	@Override
	public void onClick(View v) {
		if (itemClickListener != null) {
			// The cast holds because onBindViewHolder tags each root view with a GalleryEntry.
			GalleryEntry model = (GalleryEntry) v.getTag();
			itemClickListener.onItemClick(v, model);
		}
	}

	class OnImageClickListener implements View.OnClickListener {

		ViewHolder _holder;
		String _api;
		String _share;
		String _title;

		// constructor
		public OnImageClickListener(ViewHolder holder, String api, String title,
				String share) {
			this._holder = holder;
			this._api = api;
			this._title = title;
			this._share = share;
		}

		/**
		 * ActivityOptions.makeScaleUpAnimation is available from Jelly Bean on, which the
		 * annotation marks.
		 */
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public void onClick(View v) {
			// on selecting grid view image
			// launch full screen activity
			Intent i = new Intent(context, FullScreenViewActivity.class);
			// getAdapterPosition gives RecyclerView.NO_POSITION, which is -1, when the holder has
			// no position at tap time.
			i.putExtra("position", _holder.getAdapterPosition());
			i.putExtra("Title", _title);
			i.putExtra("Share", _share);
			i.putExtra("api", _api);

			// The viewer grows out of the whole area of the tapped thumbnail, from its top-left
			// corner at 0,0 to its full width and height.
			ActivityOptions options = ActivityOptions
					.makeScaleUpAnimation(v, 0, 0, v.getWidth(), v.getHeight());
			context.startActivity(i, options.toBundle());

			((Activity) context).overridePendingTransition(R.anim.push_up_in,
					R.anim.push_up_out);
		}

	}
}
