/*
 * Binds MainPagerFragment's five view fields by resource id from a source object through
 * ButterKnife's Finder, and routes clicks on the menu view to pressToggle; reset sets the same
 * five fields back to null. Every field uses findRequiredView, so each id must be present in the
 * inflated layout before inject runs.
 */
package com.drabevex.GinAndGo.Fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.balysv.material.drawable.menu.MaterialMenuView;
import com.drabevex.GinAndGo.R;
import com.viewpagerindicator.TabPageIndicator;

public class MainPagerFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.drabevex.GinAndGo.Fragment.MainPagerFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.banner, "field 'mBanner'");
    target.mBanner = (WebView) view;
    view = finder.findRequiredView(source, R.id.action_bar_menu, "field 'mActionBarMenu' and method 'pressToggle'");
    target.mActionBarMenu = (MaterialMenuView) view;
    // The listener captures target, so each accepted click reaches pressToggle on the fragment
    // that was injected.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.pressToggle();
        }
      });
    view = finder.findRequiredView(source, R.id.textcenter, "field 'textcenter'");
    target.textcenter = (TextView) view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.titles, "field 'mTitles'");
    target.mTitles = (TabPageIndicator) view;
  }

  /**
   * Nulls exactly the fields inject assigned, so the fragment keeps no reference to the old view
   * hierarchy.
   */
  public static void reset(com.drabevex.GinAndGo.Fragment.MainPagerFragment target) {
    target.mBanner = null;
    target.mActionBarMenu = null;
    target.textcenter = null;
    target.mPager = null;
    target.mTitles = null;
  }
}
