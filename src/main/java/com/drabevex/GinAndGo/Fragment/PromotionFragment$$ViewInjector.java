/*
 * Binds PromotionFragment's six view fields by resource id from a source object through
 * ButterKnife's Finder and sends clicks on the menu view to pressToggle; reset nulls those fields
 * again. Every field uses findRequiredView, so the promotion layout must contain each id, and each
 * found view is cast to the type of its field.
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

public class PromotionFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.drabevex.GinAndGo.Fragment.PromotionFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textcenter, "field 'mTextcenter'");
    target.mTextcenter = (TextView) view;
    view = finder.findRequiredView(source, R.id.action_bar_menu, "field 'mActionBarMenu' and method 'pressToggle'");
    target.mActionBarMenu = (MaterialMenuView) view;
    // The click handler captures target, so pressToggle runs on the fragment that was injected.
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
   * Clears exactly the six fields inject assigned.
   */
  public static void reset(com.drabevex.GinAndGo.Fragment.PromotionFragment target) {
    target.mTextcenter = null;
    target.mActionBarMenu = null;
    target.mGridview = null;
    target.mSwipeRefreshLayout = null;
    target.mProgressBar = null;
    target.mTextLoading = null;
  }
}
