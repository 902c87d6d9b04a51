/*
 * Binds the three views of CalenderDetailActivity's layout to its fields and clears them again.
 * inject looks up each id in source through the finder and casts the view to the field's type.
 * reset sets the same three fields back to null.
 */
package com.drabevex.GinAndGo.Activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drabevex.GinAndGo.R;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class CalenderDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CalenderDetailActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.gridview, "field 'mGridview'");
    target.mGridview = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.textDate, "field 'mTextDate'");
    target.mTextDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.google_progress, "field 'mGoogleProgress'");
    target.mGoogleProgress = (SmoothProgressBar) view;
  }

  public static void reset(CalenderDetailActivity target) {
    target.mGridview = null;
    target.mTextDate = null;
    target.mGoogleProgress = null;
  }
}
