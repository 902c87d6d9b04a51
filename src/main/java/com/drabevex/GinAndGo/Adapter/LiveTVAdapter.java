/*
 * Binds a list of live channels to an AdapterView, one row per entry, with its title in the light
 * typeface and its thumbnail loaded by Picasso. Rows are recycled through a ViewHolder kept in the
 * view's tag, so findViewById runs only when a row is first inflated.
 */
package com.drabevex.GinAndGo.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.drabevex.GinAndGo.DataEntry.LiveTVEntry;
import com.drabevex.GinAndGo.R;
import com.drabevex.GinAndGo.Util.Util;

import java.util.ArrayList;

/**
 * One tile per live channel: its thumbnail and its title.
 */
public class LiveTVAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<LiveTVEntry> items;
    private final LayoutInflater mInflater;

    public LiveTVAdapter(Context context, ArrayList<LiveTVEntry> items) {
        this.context = context;
        this.items = items;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            view = mInflater.inflate(R.layout.item_livetv, parent, false);
            holder = new ViewHolder();
            holder.thumbnail = (ImageView) view.findViewById(R.id.livetv_thumbnail);
            holder.title = (TextView) view.findViewById(R.id.livetv_title);
            view.setTag(holder);
        } else {
            view = convertView;
            // A recycled row carries the ViewHolder that was set on it when it was inflated.
            holder = (ViewHolder) view.getTag();
        }

        LiveTVEntry entry = items.get(position);
        holder.title.setText(entry.getTitle());
        holder.title.setTypeface(Util.getTLightFont(context));
        // Picasso ties the request to the ImageView, so loading into a recycled row replaces that
        // row's earlier request.
        Picasso.with(context).load(entry.getThumbnail()).into(holder.thumbnail);
        return view;
    }

    static class ViewHolder {
        ImageView thumbnail;
        TextView title;
    }
}
