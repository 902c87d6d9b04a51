/*
 * Connects a DetailIJourneyActivity to the views of whichever layout it has just set, and later
 * disconnects it. inject finds each view by resource id through the ButterKnife Finder, casts it
 * to the type of the matching field and stores it. For the four section buttons, the action-bar
 * menu and the three share icons it also attaches a click listener that calls the target's
 * handler. reset nulls exactly the fields that inject fills, so a binding added to or removed from
 * one method must be mirrored in the other.
 */
package com.drabevex.GinAndGo.Activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.balysv.material.drawable.menu.MaterialMenuView;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.drabevex.GinAndGo.R;

public class DetailIJourneyActivity$$ViewInjector {
  /**
   * findRequiredView throws, with a message naming the field and method given here, when the id is
   * not in the layout, so every id below must exist in both layouts the activity can inflate.
   */
  public static void inject(ButterKnife.Finder finder, final DetailIJourneyActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'img'");
    // The cast throws ClassCastException if the layout declares a different widget type for this
    // id.
    target.img = (KenBurnsView) view;
    view = finder.findRequiredView(source, R.id.imageSub, "field 'imgSub'");
    target.imgSub = (ImageView) view;
    view = finder.findRequiredView(source, R.id.fixtxtView, "field 'txtFixView'");
    target.txtFixView = (TextView) view;
    view = finder.findRequiredView(source, R.id.txtView, "field 'txtView'");
    target.txtView = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn1, "field 'btn1' and method 'PressBtn1'");
    target.btn1 = (ImageButton) view;
    // DebouncingOnClickListener drops further clicks on any bound view until the main thread has
    // handled the current one, so a double tap runs PressBtn1 only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // target must be final for this anonymous listener to reach it, and the listener keeps a
          // reference to the activity for as long as the view holds the listener.
          target.PressBtn1();
        }
      });
    view = finder.findRequiredView(source, R.id.btn2, "field 'btn2' and method 'PressBtn2'");
    target.btn2 = (ImageButton) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.PressBtn2();
        }
      });
    view = finder.findRequiredView(source, R.id.btn3, "field 'btn3' and method 'PressBtn3'");
    target.btn3 = (ImageButton) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.PressBtn3();
        }
      });
    view = finder.findRequiredView(source, R.id.btn4, "field 'btn4' and method 'PressBtn4'");
    target.btn4 = (ImageButton) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.PressBtn4();
        }
      });
    view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
    target.banner = (WebView) view;
    view = finder.findRequiredView(source, R.id.description, "field 'mDescription'");
    target.mDescription = (TextView) view;
    // Taps on the menu icon go to pressToggle, which leaves the screen through onBackPressed.
    view = finder.findRequiredView(source, R.id.action_bar_menu, "field 'mActionBarMenu' and method 'pressToggle'");
    target.mActionBarMenu = (MaterialMenuView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.pressToggle();
        }
      });
    view = finder.findRequiredView(source, R.id.textcenter, "field 'mTextcenter'");
    target.mTextcenter = (TextView) view;
    view = finder.findRequiredView(source, R.id.imgTW, "field 'mImgTW' and method 'ShareTwitter'");
    target.mImgTW = (ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.ShareTwitter();
        }
      });
    view = finder.findRequiredView(source, R.id.imgFB, "field 'mImgFB' and method 'ShareFacebook'");
    target.mImgFB = (ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.ShareFacebook();
        }
      });
    view = finder.findRequiredView(source, R.id.imgGG, "field 'mImgGG' and method 'ShareGooglePlus'");
    target.mImgGG = (ImageView) view;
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
   * Only the fields are cleared; the click listeners set by inject remain on the views.
   */
  public static void reset(DetailIJourneyActivity target) {
    target.img = null;
    target.imgSub = null;
    target.txtFixView = null;
    target.txtView = null;
    target.btn1 = null;
    target.btn2 = null;
    target.btn3 = null;
    target.btn4 = null;
    target.banner = null;
    target.mDescription = null;
    target.mActionBarMenu = null;
    target.mTextcenter = null;
    target.mImgTW = null;
    target.mImgFB = null;
    target.mImgGG = null;
  }
}
