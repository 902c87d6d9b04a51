package com.drabevex.GinAndGo.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.drabevex.GinAndGo.Fragment.MainPagerFragment;
import com.drabevex.GinAndGo.Fragment.SpringboardChild;
import com.drabevex.GinAndGo.R;

/**
 * The home screen: a content frame, MainPagerFragment first, and a left menu (SpringboardChild)
 * in a drawer. The screens draw their own header, whose menu button calls toggleLeftMenu.
 */
public class HomeFragmentActivity extends CoreSherlockFragmentActivity {

    private DrawerLayout mDrawerLayout;
    private View mMenuFrame;
    private int mDrawerState = DrawerLayout.STATE_IDLE;

    /**
     * DrawerLayout moves a settling drawer in computeScroll, which only drawing calls; where the
     * window is never drawn (Robolectric) the drawer would stay where it was. While it settles,
     * every animation frame calls computeScroll too, so it opens and closes wherever it runs.
     */
    private final Runnable mSettleDrawer = new Runnable() {
        @Override
        public void run() {
            mDrawerLayout.computeScroll();
            if (mDrawerState == DrawerLayout.STATE_SETTLING) {
                ViewCompat.postOnAnimation(mDrawerLayout, this);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.home_drawer_layout);
        mMenuFrame = findViewById(R.id.home_menu_frame);
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                mDrawerState = newState;
                if (newState == DrawerLayout.STATE_SETTLING) {
                    mDrawerLayout.removeCallbacks(mSettleDrawer);
                    ViewCompat.postOnAnimation(mDrawerLayout, mSettleDrawer);
                }
            }
        });

        // After a re-creation the fragment manager restores both fragments itself.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putString("title", getResources().getStringArray(R.array.Menu_array)[0]);
            MainPagerFragment mainPagerFragment = new MainPagerFragment();
            mainPagerFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.home_content_frame, mainPagerFragment)
                    .replace(R.id.home_menu_frame, new SpringboardChild())
                    .commit();
        }
    }

    /**
     * Opens the left menu, or closes it when it is showing. v is not used.
     */
    public void toggleLeftMenu(View v) {
        if (mDrawerLayout.isDrawerVisible(mMenuFrame)) {
            mDrawerLayout.closeDrawer(mMenuFrame);
        } else {
            mDrawerLayout.openDrawer(mMenuFrame);
        }
    }

    /**
     * Shows the fragment in the content frame and closes the left menu.
     */
    public void switchContent(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.home_content_frame, fragment)
                .commit();
        mDrawerLayout.closeDrawer(mMenuFrame);
    }
}
