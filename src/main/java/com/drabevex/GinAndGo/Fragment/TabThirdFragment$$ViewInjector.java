/*
 * Binds the four views that TabThirdFragment uses, looking each one up by id in a source, and
 * clears them again later. inject asks the ButterKnife finder for each required view and casts it
 * into the fragment's matching field, and reset sets the same four fields back to null. inject has
 * to run before the fragment touches those fields, because they stay null until then.
 */
package com.drabevex.GinAndGo.Fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.romainpiel.titanic.library.TitanicTextView;
import com.drabevex.GinAndGo.R;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class TabThirdFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TabThirdFragment target, Object source) {
    View view;
    // The last argument names the field, for the finder's error message when the id is missing
    // from source.
    view = finder.findRequiredView(source, R.id.SwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.google_progress, "field 'mProgressBar'");
    target.mProgressBar = (SmoothProgressBar) view;
    view = finder.findRequiredView(source, R.id.gridview, "field 'mGridview'");
    target.mGridview = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.textLoading, "field 'mTextLoading'");
    target.mTextLoading = (TitanicTextView) view;
  }

  public static void reset(TabThirdFragment target) {
    target.mSwipeRefreshLayout = null;
    target.mProgressBar = null;
    target.mGridview = null;
    target.mTextLoading = null;
  }
}
