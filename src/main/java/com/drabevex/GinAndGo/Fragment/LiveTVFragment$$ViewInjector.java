/*
 * Binds the views of LiveTVFragment's layout to its fields and unbinds them again. inject looks up
 * each id inside source through the Finder, casts the view to the field's type and stores it. The
 * action bar menu view also gets a click listener that calls pressToggle. reset nulls the same
 * twelve fields that inject fills, so the fragment holds no views once its layout is gone.
 */
package com.drabevex.GinAndGo.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.balysv.material.drawable.menu.MaterialMenuView;
import com.drabevex.GinAndGo.R;
import com.drabevex.GinAndGo.Util.HorizontalListView;

public class LiveTVFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LiveTVFragment target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, quoting this description of the field and
    // method in its message. A layout that lacks any of these views therefore fails here rather
    // than later with a null field.
    view = finder.findRequiredView(source, R.id.action_bar_menu, "field 'mActionBarMenu' and method 'pressToggle'");
    // Each cast throws ClassCastException if the layout declares a different widget type for the
    // id.
    target.mActionBarMenu = (MaterialMenuView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.pressToggle();
        }
      });
    view = finder.findRequiredView(source, R.id.textcenter, "field 'mTextcenter'");
    target.mTextcenter = (TextView) view;
    view = finder.findRequiredView(source, R.id.streaming_videoview, "field 'mStreamingVideoview'");
    target.mStreamingVideoview = (VideoView) view;
    view = finder.findRequiredView(source, R.id.streaming_imagevideo, "field 'mStreamingImagevideo'");
    target.mStreamingImagevideo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.streaming_playpausebutton, "field 'mStreamingPlaypausebutton'");
    target.mStreamingPlaypausebutton = (ImageView) view;
    view = finder.findRequiredView(source, R.id.streaming_playpauseframe, "field 'mStreamingPlaypauseframe'");
    target.mStreamingPlaypauseframe = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.streaming_loadingvideoview, "field 'mStreamingLoadingvideoview'");
    target.mStreamingLoadingvideoview = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.streaming_titlevideo, "field 'mStreamingTitlevideo'");
    target.mStreamingTitlevideo = (TextView) view;
    view = finder.findRequiredView(source, R.id.streaming_viewnum, "field 'mStreamingViewnum'");
    target.mStreamingViewnum = (TextView) view;
    view = finder.findRequiredView(source, R.id.streaming_gridview, "field 'mStreamingGridview'");
    target.mStreamingGridview = (HorizontalListView) view;
    view = finder.findRequiredView(source, R.id.streaming_buttomframe, "field 'mStreamingButtomframe'");
    target.mStreamingButtomframe = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.headerLayout, "field 'mHeader'");
    target.mHeader = (RelativeLayout) view;
  }

  /**
   * Counterpart to inject. Afterwards every view field is null, so code that touches them must not
   * run until inject is called again.
   */
  public static void reset(LiveTVFragment target) {
    target.mActionBarMenu = null;
    target.mTextcenter = null;
    target.mStreamingVideoview = null;
    target.mStreamingImagevideo = null;
    target.mStreamingPlaypausebutton = null;
    target.mStreamingPlaypauseframe = null;
    target.mStreamingLoadingvideoview = null;
    target.mStreamingTitlevideo = null;
    target.mStreamingViewnum = null;
    target.mStreamingGridview = null;
    target.mStreamingButtomframe = null;
    target.mHeader = null;
  }
}
