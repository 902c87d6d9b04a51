/*
 * Renders comment rows for a list: each row shows the sender name, the message, a relative time
 * and the sender picture. getView reuses convertView when one is given, keeps the ViewHolder in
 * the view tag, and refills every field on each call. The picture is loaded with AQuery, and
 * Picasso with a circle crop is used only if AQuery throws.
 */
package com.drabevex.GinAndGo.Adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.androidquery.AQuery;
import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.squareup.picasso.Picasso;
import com.drabevex.GinAndGo.DataEntry.FBCommentEntry;
import com.drabevex.GinAndGo.R;
import com.drabevex.GinAndGo.Singleton.FBDataset;
import com.drabevex.GinAndGo.Tranformation.CircleTransformation;
import com.drabevex.GinAndGo.Util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ListcommentAdapter extends BaseAdapter {

	/**
	 * Shared across getView calls; it points only at the holder of the row being filled right now.
	 */
	ViewHolder holder;
	private List<FBCommentEntry> items = new ArrayList<FBCommentEntry>();
	private LayoutInflater mInflater;
	protected Context context;
	private FBDataset fbDataset;
	private AQuery aq;

	public ListcommentAdapter(Context context, ArrayList<FBCommentEntry> items) {
		mInflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
		fbDataset = new FBDataset();
		aq = new AQuery(context);
		// True on API 12 and up, since HONEYCOMB is 11.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			aq.hardwareAccelerated11();

		}
	}

	@Override
	public int getCount() {
		return items.size();

	}

	@Override
	public Object getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final FBCommentEntry item = items.get(position);

		View view;
		if (convertView == null) {
			view = mInflater.inflate(R.layout.comment_list_item, parent, false);
			holder = new ViewHolder(view);
			// Set only when the row is first inflated, so a reused row keeps the position it was
			// created for.
			holder.position = position;
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		holder.txtName.setText(item.getFrom().getName());
		holder.txtName.setTypeface(Util.getTMediumFont(context));
		holder.txtTitle.setText(item.getMessage());
		holder.txtTitle.setTypeface(Util.getTMediumFont(context));
		long timestamp = 0;
		try {
			// The pattern expects a numeric zone offset such as +0000 after the seconds. If
			// parsing fails, the trace is printed and txtTime keeps any earlier reference time.
			timestamp = (new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ"))
					.parse(item.getCreated_time()).getTime();
			holder.txtTime.setTypeface(Util.getTLightFont(context));
			holder.txtTime.setReferenceTime(timestamp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			aq.id(holder.imgThumbnail).image(
					fbDataset.getUserLargelPic(item.getFrom().getId()));
		} catch (Exception e) {
			Picasso.with(context)
					.load(fbDataset.getUserLargelPic(item.getFrom().getId()))
					.transform(new CircleTransformation())
					.into(holder.imgThumbnail);
		}
		return view;
	}

	public class ViewHolder {

		@InjectView(R.id.txtName)
		TextView txtName;

		@InjectView(R.id.txtTitle)
		TextView txtTitle;

		@InjectView(R.id.imgThum)
		ImageView imgThumbnail;

		@InjectView(R.id.txtTime)
		RelativeTimeTextView txtTime;

		public int position;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}

	}
}
