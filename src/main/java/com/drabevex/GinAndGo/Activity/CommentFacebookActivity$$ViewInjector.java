/*
 * Binds CommentFacebookActivity's seven views to its fields and wires two click handlers. The
 * Facebook button calls loginFB and the send button calls btnComment. reset nulls the seven
 * fields.
 */
package com.drabevex.GinAndGo.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drabevex.GinAndGo.R;

public class CommentFacebookActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CommentFacebookActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_facebook, "field 'mBtnFacebook' and method 'loginFB'");
    target.mBtnFacebook = (ImageView) view;
    // Uses ButterKnife's debouncing listener, which drops repeat clicks that come in quick
    // succession, so a fast double tap reaches loginFB once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.loginFB();
        }
      });
    view = finder.findRequiredView(source, R.id.lstMessages, "field 'mLstMessages'");
    target.mLstMessages = (ListView) view;
    view = finder.findRequiredView(source, R.id.txtTextBody, "field 'mTxtTextBody'");
    target.mTxtTextBody = (EditText) view;
    // The same view both fills mBtnSend and gets the click listener that calls btnComment.
    view = finder.findRequiredView(source, R.id.btnSend, "field 'mBtnSend' and method 'btnComment'");
    target.mBtnSend = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.btnComment();
        }
      });
    view = finder.findRequiredView(source, R.id.SendMessage, "field 'mSendMessage'");
    target.mSendMessage = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.headerComment, "field 'mHeaderComment'");
    target.mHeaderComment = (TextView) view;
    view = finder.findRequiredView(source, R.id.linearListMessage, "field 'mLinearListMessage'");
    target.mLinearListMessage = (LinearLayout) view;
  }

  /**
   * Only the fields are cleared; the click listeners set in inject stay on the views.
   */
  public static void reset(CommentFacebookActivity target) {
    target.mBtnFacebook = null;
    target.mLstMessages = null;
    target.mTxtTextBody = null;
    target.mBtnSend = null;
    target.mSendMessage = null;
    target.mHeaderComment = null;
    target.mLinearListMessage = null;
  }
}
