/*
 * Hosts three tab pages in a ViewPager under a TabPageIndicator, below a top bar with a menu
 * toggle, a centred title and a web banner. onCreateView inflates the layout, injects the views,
 * reads the tab titles and runs init, which stores the category buttons and labels in static Util
 * fields; onActivityCreated then sets up the banner and the pager. Selecting a page toggles those
 * shared Util views and sends one analytics screen hit for that page. tabs must be filled before
 * the adapter is attached, because the adapter's count and titles read it.
 */
package com.drabevex.GinAndGo.Fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.balysv.material.drawable.menu.MaterialMenuView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.drabevex.GinAndGo.Activity.CoreSherlockFragment;
import com.drabevex.GinAndGo.Api.API;
import com.drabevex.GinAndGo.R;
import com.drabevex.GinAndGo.Util.Util;
import com.viewpagerindicator.TabPageIndicator;

import fr.nicolaspomepuy.discreetapprate.AppRate;

public class MainPagerFragment extends CoreSherlockFragment{
    @InjectView(R.id.action_bar_menu)
    MaterialMenuView mActionBarMenu;

    @InjectView(R.id.textcenter)
    TextView textcenter;

    @InjectView(R.id.banner)
    WebView mBanner;

    /**
     * Replaced with a newly built tracker on every page selection.
     */
    Tracker tracker;
    API api;
    View view;
    /**
     * Tab titles from R.array.tabArray; null until onCreateView runs, and its length is the page
     * count.
     */
    String[] tabs = null;
    @InjectView(R.id.pager)
    ViewPager mPager;

    @InjectView(R.id.titles)
    TabPageIndicator mTitles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment instance; onActivityCreated reads the banner address from it.
        api = new API(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_main_pager, container, false);
        // A retained instance survives configuration changes, so onCreate and the api it builds
        // are not repeated on rotation, while onCreateView still runs again for the new view.
        setRetainInstance(true);
        ButterKnife.inject(this, view);
        AppRate.with(getActivity()).checkAndShow();
        // Lets the activity follow the sensor in all four orientations while this screen is shown.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        // Read before init and before onActivityCreated attaches the adapter, whose getCount and
        // getPageTitle use it.
        tabs = getResources().getStringArray(R.array.tabArray);
        init();
        return view;
    }

    /**
     * Stores the category buttons and labels in static Util fields, which the page listener in
     * onActivityCreated also reads, then sets the starting state for page 1: food marker and label
     * shown, journey marker and label gone.
     */
    private void init(){
        Util.CATEGORY_FOOD  = ButterKnife.findById(view,R.id.btncategoryfood);
        Util.CATEGORY_JOURNEY  = ButterKnife.findById(view,R.id.btncategoryjourney);
        Util.TEXT_CATEGORY_FOOD  = ButterKnife.findById(view,R.id.textcategoryfood);
        Util.TEXT_CATEGORY_JOURNEY  = ButterKnife.findById(view,R.id.textcategoryjourney);

        Util.CATEGORY_FOOD.setBackgroundResource(R.drawable.ic_map_marker);
        Util.CATEGORY_JOURNEY.setBackgroundResource(R.drawable.ic_map_marker);
        Util.CATEGORY_FOOD.setVisibility(View.VISIBLE);
        Util.CATEGORY_JOURNEY.setVisibility(View.GONE);
        Util.TEXT_CATEGORY_FOOD.setVisibility(View.VISIBLE);
        Util.TEXT_CATEGORY_JOURNEY.setVisibility(View.GONE);

        Util.TEXT_CATEGORY_FOOD.setTypeface(Util.getTMediumFont(getActivity()));
        Util.TEXT_CATEGORY_JOURNEY.setTypeface(Util.getTMediumFont(getActivity()));
        textcenter.setTypeface(Util.getTBoldFont(getActivity()));
        textcenter.setText(getArguments().getString("title"));

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mBanner.getSettings().setJavaScriptEnabled(true);

        mBanner.getSettings().setLoadWithOverviewMode(true);
        mBanner.setVerticalScrollBarEnabled(false);
        mBanner.setHorizontalScrollBarEnabled(false);

        // Consume move events so the banner cannot be scrolled
        mBanner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }
        });
        mBanner.loadUrl(api.getUrlBanner());
        mBanner.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.setVisibility(View.VISIBLE);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
               Log.d("onReceivedError",failingUrl);
                view.setVisibility(View.GONE);
            }
        });


        PagertabAdapter adapter  = new PagertabAdapter(getChildFragmentManager());
        mPager.setAdapter(adapter);
        // Keeps up to three pages on either side of the current one alive, so with the three
        // fragments getItem builds no page is destroyed while swiping.
        mPager.setOffscreenPageLimit(3);

        mTitles.setViewPager(mPager);
        // Starts on the middle tab. The page listener is only set below, so it does not see this
        // first selection; init has already put the category views in their page-1 state.
        mTitles.setCurrentItem(1);
        // TabPageIndicator has no setTypeface: the font goes on each tab view.
        ViewGroup tabLayout = (ViewGroup) mTitles.getChildAt(0);
        // Each child of the indicator's first child is cast to TextView, so the tab strip must
        // hold only text tabs.
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            ((TextView) tabLayout.getChildAt(i)).setTypeface(Util.getTMediumFont(getActivity()));
        }
        mTitles.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 shows the journey marker, page 1 the food marker, and any other page
                // hides both; each branch also sends a screen hit whose name is built from
                // R.string.stat.
                if (position == 0) {
                    Util.CATEGORY_FOOD.setVisibility(View.GONE);
                    Util.TEXT_CATEGORY_FOOD.setVisibility(View.GONE);
                    Util.CATEGORY_JOURNEY.setVisibility(View.VISIBLE);
                    Util.TEXT_CATEGORY_JOURNEY.setVisibility(View.VISIBLE);

                    // A new tracker is built from R.xml.global_tracker on every selection, and the
                    // analytics logger is set to verbose each time.
                    tracker = GoogleAnalytics.getInstance(getActivity()).newTracker(R.xml.global_tracker);

                    GoogleAnalytics.getInstance(getActivity()).getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
                    tracker.setScreenName(String.format(getString(R.string.stat), "Hilight") + "A");
                    tracker.send(new HitBuilders.AppViewBuilder().build());
                } else if(position == 1) {
                    Util.CATEGORY_FOOD.setVisibility(View.VISIBLE);
                    Util.TEXT_CATEGORY_FOOD.setVisibility(View.VISIBLE);
                    Util.CATEGORY_JOURNEY.setVisibility(View.GONE);
                    Util.TEXT_CATEGORY_JOURNEY.setVisibility(View.GONE);
                    tracker = GoogleAnalytics.getInstance(getActivity()).newTracker(R.xml.global_tracker);
                    GoogleAnalytics.getInstance(getActivity()).getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
                    tracker.setScreenName(String.format(getString(R.string.stat), "Food") + "C");
                    tracker.send(new HitBuilders.AppViewBuilder().build());
                }
                else{
                    Util.CATEGORY_FOOD.setVisibility(View.GONE);
                    Util.TEXT_CATEGORY_FOOD.setVisibility(View.GONE);
                    Util.CATEGORY_JOURNEY.setVisibility(View.GONE);
                    Util.TEXT_CATEGORY_JOURNEY.setVisibility(View.GONE);
                    tracker = GoogleAnalytics.getInstance(getActivity()).newTracker(R.xml.global_tracker);
                    GoogleAnalytics.getInstance(getActivity()).getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
                    tracker.setScreenName(String.format(getString(R.string.stat), "Travel") + "C");
                    tracker.send(new HitBuilders.AppViewBuilder().build());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @OnClick(R.id.action_bar_menu)
    public void pressToggle() {
        toggleLeftMenu();
    }

    /**
     * Serves the tab fragments; its titles and count come from tabs.
     */
    class PagertabAdapter extends FragmentStatePagerAdapter {
        public PagertabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-create every page whenever the adapter
            // reports a data change.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int i) {
            CoreSherlockFragment fragment = null;
            // Positions 0, 1 and 2 map to the first, second and third tab fragments.
            switch (i) {
                case 0:
                    fragment = new TabFirstFragment();
                    break;
                case 1:
                    fragment = new TabSecondFragment();
                    break;
                case 2:
                    fragment = new TabThirdFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside tabs; with three titles, position 4 reads tabs[1].
            return tabs[position % tabs.length].toUpperCase();
        }

        @Override
        public int getCount() {
            return tabs.length;
        }
    }


}
