/*
 * Binds TravelTripFragment's views from a layout root to its fields and makes the menu button call
 * pressToggle on click. reset nulls the same fields again.
 */
package com.drabevex.GinAndGo.Fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.balysv.material.drawable.menu.MaterialMenuView;
import com.romainpiel.titanic.library.TitanicTextView;
import com.drabevex.GinAndGo.R;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class TravelTripFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TravelTripFragment target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the source layout. The quoted text names the
    // binding in that failure.
    view = finder.findRequiredView(source, R.id.textcenter, "field 'mTextcenter'");
    target.mTextcenter = (TextView) view;
    view = finder.findRequiredView(source, R.id.action_bar_menu, "field 'mActionBarMenu' and method 'pressToggle'");
    target.mActionBarMenu = (MaterialMenuView) view;
    // Clicks go through the library's debouncing listener, which drops repeats arriving before it
    // re-arms, and then call pressToggle on the captured target.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.pressToggle();
        }
      });
    view = finder.findRequiredView(source, R.id.gridview, "field 'mGridview'");
    target.mGridview = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.SwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.google_progress, "field 'mProgressBar'");
    target.mProgressBar = (SmoothProgressBar) view;
    view = finder.findRequiredView(source, R.id.textLoading, "field 'mTextLoading'");
    target.mTextLoading = (TitanicTextView) view;
  }

  /**
   * Nulls each of the six fields that inject set. The click listener stays attached to the view
   * itself.
   */
  public static void reset(TravelTripFragment target) {
    target.mTextcenter = null;
    target.mActionBarMenu = null;
    target.mGridview = null;
    target.mSwipeRefreshLayout = null;
    target.mProgressBar = null;
    target.mTextLoading = null;
  }
}
