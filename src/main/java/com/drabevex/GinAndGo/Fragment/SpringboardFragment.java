/*
 * Supplies the shared left menu and leaves the reaction to a tap to subclasses. Each onCreateView
 * rebuilds the entries from the Menu_array resource, all with the launcher icon, and shows them
 * through an adapter backed by that same list. A tap passes the entry and its position to
 * specificMenu, and the position it returns is then checked in the list. switchFragment lets
 * subclasses put a new screen in HomeFragmentActivity's content frame.
 */
package com.drabevex.GinAndGo.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.drabevex.GinAndGo.Activity.HomeFragmentActivity;
import com.drabevex.GinAndGo.DataEntry.SBEntry;
import com.drabevex.GinAndGo.R;
import com.drabevex.GinAndGo.Util.Util;

import java.util.ArrayList;

/**
 * The left menu: one entry per Menu_array item. A tap hands the entry to specificMenu, which
 * decides what to show; the position it returns is marked as the chosen one.
 */
public abstract class SpringboardFragment extends SherlockFragment {

    private ListView mListView;
    /**
     * Shared by the click handler and the adapter, which reads this list directly rather than a
     * copy.
     */
    private final ArrayList<SBEntry> mEntries = new ArrayList<SBEntry>();

    /**
     * Acts on the tapped entry and returns the position to mark as chosen.
     */
    protected abstract int specificMenu(SBEntry springboardItem, ListView l, int position);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_springboard, container, false);
        mListView = (ListView) view.findViewById(R.id.springboard_list);

        // The fragment can outlive its view, so the list is emptied before it is filled again;
        // otherwise a re-created view would show each entry twice.
        mEntries.clear();
        for (String title : getResources().getStringArray(R.array.Menu_array)) {
            mEntries.add(new SBEntry(title, R.drawable.ic_launcher));
        }
        mListView.setAdapter(new SpringboardAdapter(inflater));
        // Position 0 matches the first Menu_array title, which HomeFragmentActivity shows with
        // MainPagerFragment at start.
        mListView.setItemChecked(0, true);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // A subclass can return a position other than the tapped one, which keeps an
                // earlier entry marked.
                int chosen = specificMenu(mEntries.get(position), mListView, position);
                mListView.setItemChecked(chosen, true);
            }
        });
        return view;
    }

    /**
     * Shows the fragment as the home screen's content, which also closes this menu.
     */
    protected void switchFragment(Fragment fragment) {
        // Outside HomeFragmentActivity, or when the fragment is detached and getActivity is null,
        // nothing happens.
        if (getActivity() instanceof HomeFragmentActivity) {
            ((HomeFragmentActivity) getActivity()).switchContent(fragment);
        }
    }

    private class SpringboardAdapter extends ArrayAdapter<SBEntry> {

        private final LayoutInflater mInflater;

        SpringboardAdapter(LayoutInflater inflater) {
            super(inflater.getContext(), R.layout.item_springboard, mEntries);
            mInflater = inflater;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows still run findViewById, because no holder is kept.
            View view = convertView != null ? convertView
                    : mInflater.inflate(R.layout.item_springboard, parent, false);
            SBEntry entry = getItem(position);
            ImageView icon = (ImageView) view.findViewById(R.id.springboard_icon);
            TextView title = (TextView) view.findViewById(R.id.springboard_title);
            icon.setImageResource(entry.getIcon());
            title.setText(entry.getTitle());
            title.setTypeface(Util.getTMediumFont(getContext()));
            return view;
        }
    }
}
