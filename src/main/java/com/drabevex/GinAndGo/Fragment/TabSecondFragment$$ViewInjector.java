/*
 * Binds TabSecondFragment's four view fields to views found by id in the given source, and clears
 * them again in reset.
 */
package com.drabevex.GinAndGo.Fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.romainpiel.titanic.library.TitanicTextView;
import com.drabevex.GinAndGo.R;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

@SuppressWarnings({"unchecked", "ConstantConditions"})
public class TabSecondFragment$$ViewInjector {
    // Each view is looked up with findRequiredView, which is also given a field description for
    // its error message, and is then cast to the field's declared type, so a view of another type
    // makes the cast fail.
    public static void inject(ButterKnife.Finder finder, final TabSecondFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.SwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
        view = finder.findRequiredView(source, R.id.google_progress, "field 'mProgressBar'");
        target.mProgressBar = (SmoothProgressBar) view;
        view = finder.findRequiredView(source, R.id.textLoading, "field 'mTextLoading'");
        target.mTextLoading = (TitanicTextView) view;
        view = finder.findRequiredView(source, R.id.gridview, "field 'mGridview'");
        target.mGridview = (RecyclerView) view;
    }

    // Nulls the same four fields that inject sets, so the fragment no longer holds those views.
    public static void reset(TabSecondFragment target) {
        target.mSwipeRefreshLayout = null;
        target.mProgressBar = null;
        target.mTextLoading = null;
        target.mGridview = null;
    }
}
