/*
 * Fills the four view fields of a ListcommentAdapter.ViewHolder from a source view through a
 * ButterKnife Finder, and reset sets them all back to null.
 */
package com.drabevex.GinAndGo.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.drabevex.GinAndGo.R;

public class ListcommentAdapter$ViewHolder$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.drabevex.GinAndGo.Adapter.ListcommentAdapter.ViewHolder target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the error names the field given in the
    // string.
    view = finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
    target.txtName = (TextView) view;
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = (TextView) view;
    // The imgThum id fills the field imgThumbnail, so the string names the field and not the id.
    view = finder.findRequiredView(source, R.id.imgThum, "field 'imgThumbnail'");
    target.imgThumbnail = (ImageView) view;
    view = finder.findRequiredView(source, R.id.txtTime, "field 'txtTime'");
    target.txtTime = (RelativeTimeTextView) view;
  }

  public static void reset(com.drabevex.GinAndGo.Adapter.ListcommentAdapter.ViewHolder target) {
    target.txtName = null;
    target.txtTitle = null;
    target.imgThumbnail = null;
    target.txtTime = null;
  }
}
