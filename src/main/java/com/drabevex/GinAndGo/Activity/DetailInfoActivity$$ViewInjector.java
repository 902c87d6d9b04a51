/*
 * Connects a DetailInfoActivity to its layout. inject finds each of 17 views by id in source,
 * casts it to the type of its field and stores it in target. For 10 of those views it also
 * installs a click listener that calls the matching method on target. reset sets the same 17
 * fields back to null. inject must run after the layout is in place, and the casts and method
 * calls here must match the fields and methods declared in DetailInfoActivity.
 */
package com.drabevex.GinAndGo.Activity;

import android.view.View;

import butterknife.ButterKnife;

import com.drabevex.GinAndGo.R;

public class DetailInfoActivity$$ViewInjector {
  /**
   * Binds every view in one pass. Because each lookup is required, a layout without one of these
   * ids stops the injection at that view rather than leaving that field null.
   */
  public static void inject(ButterKnife.Finder finder, final com.drabevex.GinAndGo.Activity.DetailInfoActivity target, Object source) {
    View view;
    // The quoted text only describes the field (and the method, where there is one) for the error
    // raised when the id is not found. It has no effect on the binding itself.
    view = finder.findRequiredView(source, R.id.image, "field 'img'");
    // The cast must match the view class in the layout, otherwise a ClassCastException is thrown
    // here.
    target.img = (com.flaviofaria.kenburnsview.KenBurnsView) view;
    view = finder.findRequiredView(source, R.id.imageSub, "field 'imgSub'");
    target.imgSub = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.fixtxtView, "field 'txtFixView'");
    target.txtFixView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.txtView, "field 'txtView'");
    target.txtView = (android.widget.TextView) view;
    // Views bound together with a method get both the field assignment and a click listener, so
    // one entry in the layout drives two members of target.
    view = finder.findRequiredView(source, R.id.btn1, "field 'btn1' and method 'PressBtn1'");
    target.btn1 = (android.widget.ImageButton) view;
    // The debouncing listener forwards the click to target's handler and drops extra taps that
    // arrive before the first one is handled. Because target is final, each listener keeps a
    // reference to the activity.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.PressBtn1();
        }
      });
    view = finder.findRequiredView(source, R.id.btn2, "field 'btn2' and method 'PressBtn2'");
    target.btn2 = (android.widget.ImageButton) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.PressBtn2();
        }
      });
    view = finder.findRequiredView(source, R.id.btn3, "field 'btn3' and method 'PressBtn3'");
    target.btn3 = (android.widget.ImageButton) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.PressBtn3();
        }
      });
    view = finder.findRequiredView(source, R.id.btn4, "field 'btn4' and method 'PressBtn4'");
    target.btn4 = (android.widget.ImageButton) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.PressBtn4();
        }
      });
    view = finder.findRequiredView(source, R.id.btn5, "field 'btn5' and method 'PressBtn5'");
    target.btn5 = (android.widget.ImageButton) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.PressBtn5();
        }
      });
    view = finder.findRequiredView(source, R.id.btn6, "field 'btn6' and method 'PressBtn6'");
    target.btn6 = (android.widget.ImageButton) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.PressBtn6();
        }
      });
    view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
    target.banner = (android.webkit.WebView) view;
    view = finder.findRequiredView(source, R.id.description, "field 'mDescription'");
    target.mDescription = (android.widget.TextView) view;
    // The menu icon in the action bar doubles as the back control: a tap calls pressToggle.
    view = finder.findRequiredView(source, R.id.action_bar_menu, "field 'mActionBarMenu' and method 'pressToggle'");
    target.mActionBarMenu = (com.balysv.material.drawable.menu.MaterialMenuView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.pressToggle();
        }
      });
    view = finder.findRequiredView(source, R.id.textcenter, "field 'mTextcenter'");
    target.mTextcenter = (android.widget.TextView) view;
    // The three share icons follow the same pattern: each binds an ImageView and routes its clicks
    // to the share method named in the description.
    view = finder.findRequiredView(source, R.id.imgTW, "field 'mImgTW' and method 'ShareTwitter'");
    target.mImgTW = (android.widget.ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.ShareTwitter();
        }
      });
    view = finder.findRequiredView(source, R.id.imgFB, "field 'mImgFB' and method 'ShareFacebook'");
    target.mImgFB = (android.widget.ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.ShareFacebook();
        }
      });
    view = finder.findRequiredView(source, R.id.imgGG, "field 'mImgGG' and method 'ShareGooglePlus'");
    target.mImgGG = (android.widget.ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.ShareGooglePlus();
        }
      });
  }

  /**
   * Clears exactly the 17 fields that inject assigns, so target stops referencing the views. The
   * click listeners already installed on the views are left in place.
   */
  public static void reset(com.drabevex.GinAndGo.Activity.DetailInfoActivity target) {
    target.img = null;
    target.imgSub = null;
    target.txtFixView = null;
    target.txtView = null;
    target.btn1 = null;
    target.btn2 = null;
    target.btn3 = null;
    target.btn4 = null;
    target.btn5 = null;
    target.btn6 = null;
    target.banner = null;
    target.mDescription = null;
    target.mActionBarMenu = null;
    target.mTextcenter = null;
    target.mImgTW = null;
    target.mImgFB = null;
    target.mImgGG = null;
  }
}
