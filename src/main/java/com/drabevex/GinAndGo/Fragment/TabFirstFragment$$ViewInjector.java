/*
 * Binds the views of a TabFirstFragment layout to that fragment's fields and unbinds them. inject
 * looks up five views by id in the given source through the ButterKnife finder, casts each one to
 * its field's type and stores it on the target. reset sets the same five fields back to null.
 */
package com.drabevex.GinAndGo.Fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.romainpiel.titanic.library.TitanicTextView;
import com.drabevex.GinAndGo.R;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class TabFirstFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.drabevex.GinAndGo.Fragment.TabFirstFragment target, Object source) {
    View view;
    // Each lookup passes a description of the field it fills, which the finder can report when a
    // required view is absent.
    view = finder.findRequiredView(source, R.id.imgNoresult, "field 'mImgNoresult'");
    target.mImgNoresult = (ImageView) view;
    view = finder.findRequiredView(source, R.id.SwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.google_progress, "field 'mProgressBar'");
    target.mProgressBar = (SmoothProgressBar) view;
    view = finder.findRequiredView(source, R.id.textLoading, "field 'mTextLoading'");
    target.mTextLoading = (TitanicTextView) view;
    view = finder.findRequiredView(source, R.id.gridview, "field 'mGridview'");
    target.mGridview = (RecyclerView) view;
  }

  /**
   * After reset the five fields stay null until inject runs again, so code that touches them in
   * between throws a NullPointerException.
   */
  public static void reset(com.drabevex.GinAndGo.Fragment.TabFirstFragment target) {
    target.mImgNoresult = null;
    target.mSwipeRefreshLayout = null;
    target.mProgressBar = null;
    target.mTextLoading = null;
    target.mGridview = null;
  }
}
