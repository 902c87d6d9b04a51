/*
 * Routes a tapped springboard entry to a screen. The entry's title is compared, ignoring case,
 * with the Menu_array strings in order from index 0 to 5. The first match decides which fragment
 * is built, given a bundle with the title under "title", and shown through switchFragment. A title
 * matching none of them switches nothing.
 */
package com.drabevex.GinAndGo.Fragment;

import android.os.Bundle;
import android.widget.ListView;

import com.drabevex.GinAndGo.DataEntry.SBEntry;
import com.drabevex.GinAndGo.R;

public class SpringboardChild extends SpringboardFragment{
    private String[] mMenuTitles;
    /**
     * The same Bundle instance is written to on each call and set as the arguments of every
     * fragment created here; each call replaces its "title" value.
     */
    private Bundle bundle=new Bundle();
    @Override
    protected int specificMenu(SBEntry springboardItem, ListView l, int position) {

        String title = springboardItem.getTitle();
        // The array is read again on every tap, and later indexes are only read when earlier ones
        // did not match: a title equal to entry 0 never reaches entries 1 to 5.
        mMenuTitles = getResources().getStringArray(R.array.Menu_array);
        bundle.putString("title",title);
        if (title.equalsIgnoreCase(mMenuTitles[0])) {
            MainPagerFragment fragmentmain = new MainPagerFragment();
            fragmentmain.setArguments(bundle);
            switchFragment(fragmentmain);
        } else if (title.equalsIgnoreCase(mMenuTitles[1])) {
            LiveTVFragment livefragment = new LiveTVFragment();
            livefragment.setArguments(bundle);
            switchFragment(livefragment);
        } else if(title.equalsIgnoreCase(mMenuTitles[2])){
            CalenderFragment calenderFragment = new CalenderFragment();
            calenderFragment.setArguments(bundle);
            switchFragment(calenderFragment);
        }else if(title.equalsIgnoreCase(mMenuTitles[3])){
            TravelTripFragment travelTripFragment=new TravelTripFragment();
            travelTripFragment.setArguments(bundle);
            switchFragment(travelTripFragment);
        }else if(title.equalsIgnoreCase(mMenuTitles[4])){
            PromotionFragment promotionFragment=new PromotionFragment();
            promotionFragment.setArguments(bundle);
            switchFragment(promotionFragment);
        }else if(title.equalsIgnoreCase(mMenuTitles[5])){
            AboutFragment aboutFragment=new AboutFragment();
            aboutFragment.setArguments(bundle);
            switchFragment(aboutFragment);
        }
        // The position passed in is returned unchanged, whichever branch ran.
        return position;
    }

}
