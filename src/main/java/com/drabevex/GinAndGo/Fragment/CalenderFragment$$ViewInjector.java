/*
 * Binds a CalenderFragment's four views from a source by resource id, casting each to its field's
 * type, and hooks a click on the menu view to pressToggle. reset sets the same four fields to
 * null, so inject must run again before they are used.
 */
package com.drabevex.GinAndGo.Fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class CalenderFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.drabevex.GinAndGo.Fragment.CalenderFragment target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent, so every
    // one of these views must exist in the source.
    view = finder.findRequiredView(source, com.drabevex.GinAndGo.R.id.robotoCalendarPicker, "field 'mRobotoCalendarPicker'");
    target.mRobotoCalendarPicker = (com.disegnator.robotocalendar.RobotoCalendarView) view;
    view = finder.findRequiredView(source, com.drabevex.GinAndGo.R.id.action_bar_menu, "field 'mActionBarMenu' and method 'pressToggle'");
    target.mActionBarMenu = (com.balysv.material.drawable.menu.MaterialMenuView) view;
    // The debouncing listener drops clicks that come too quickly after another, so one tap calls
    // pressToggle once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.pressToggle();
        }
      });
    view = finder.findRequiredView(source, com.drabevex.GinAndGo.R.id.textcenter, "field 'mTextcenter'");
    target.mTextcenter = (android.widget.TextView) view;
    view = finder.findRequiredView(source, com.drabevex.GinAndGo.R.id.banner, "field 'mBanner'");
    target.mBanner = (android.webkit.WebView) view;
  }

  public static void reset(com.drabevex.GinAndGo.Fragment.CalenderFragment target) {
    target.mRobotoCalendarPicker = null;
    target.mActionBarMenu = null;
    target.mTextcenter = null;
    target.mBanner = null;
  }
}
