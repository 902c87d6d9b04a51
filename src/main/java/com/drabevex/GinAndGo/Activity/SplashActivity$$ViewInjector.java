/*
 * Fills SplashActivity.splash with the required ImageView R.id.splashimage on inject, so layout
 * must contain it, and sets it back to null on reset.
 */
package com.drabevex.GinAndGo.Activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.drabevex.GinAndGo.R;

public class SplashActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SplashActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.splashimage, "field 'splash'");
    target.splash = (ImageView) view;
  }

  public static void reset(SplashActivity target) {
    target.splash = null;
  }
}
