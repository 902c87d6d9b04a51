/*
 * Binds seven views of WebviewDetailHTMLActivity from the required ids and wires click handlers
 * for five of them. findRequiredView fails if an id is absent, and its text names the field and
 * method for that error message. The action bar menu, the three share images and the floating
 * button each get a DebouncingOnClickListener that calls pressToggle, ShareTwitter, ShareFacebook,
 * ShareGooglePlus or clickFab on the same target. The WebView and the title TextView are bound
 * without listeners. reset sets all seven fields back to null, so the target's handlers must not
 * use them afterwards.
 */
package com.drabevex.GinAndGo.Activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.balysv.material.drawable.menu.MaterialMenuView;
import com.melnykov.fab.FloatingActionButton;
import com.drabevex.GinAndGo.R;

public class WebviewDetailHTMLActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WebviewDetailHTMLActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = (WebView) view;
    view = finder.findRequiredView(source, R.id.action_bar_menu, "field 'mActionBarMenu' and method 'pressToggle'");
    target.mActionBarMenu = (MaterialMenuView) view;
    // The debouncing listener ignores quick repeat taps, so a double tap does not run pressToggle
    // twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.pressToggle();
        }
      });
    // Bound in one step, without the local view variable, because this view has no click handler.
    target.mTextcenter = (TextView) finder.findRequiredView(source, R.id.textcenter, "field 'mTextcenter'");
    view = finder.findRequiredView(source, R.id.imgTW, "field 'mImgTW' and method 'ShareTwitter'");
    target.mImgTW = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.ShareTwitter();
        }
      });
    view = finder.findRequiredView(source, R.id.imgFB, "field 'mImgFB' and method 'ShareFacebook'");
    target.mImgFB = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.ShareFacebook();
        }
      });
    view = finder.findRequiredView(source, R.id.imgGG, "field 'mImgGG' and method 'ShareGooglePlus'");
    target.mImgGG = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.ShareGooglePlus();
        }
      });
    // The floating button's handler opens comments, and the activity keeps the button hidden until
    // content has loaded.
    view = finder.findRequiredView(source, R.id.button_floating_action, "field 'mButtonFloatingAction' and method 'clickFab'");
    target.mButtonFloatingAction = (FloatingActionButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.clickFab();
        }
      });
  }

  public static void reset(WebviewDetailHTMLActivity target) {
    target.webView = null;
    target.mActionBarMenu = null;
    target.mTextcenter = null;
    target.mImgTW = null;
    target.mImgFB = null;
    target.mImgGG = null;
    target.mButtonFloatingAction = null;
  }
}
