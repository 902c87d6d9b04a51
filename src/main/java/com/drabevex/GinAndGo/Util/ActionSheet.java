/*
 * Bottom-sheet dialog fragment. Builder puts the titles and the touch-outside flag into the
 * fragment's arguments, hands the listener to the instance directly, and shows it under the tag
 * actionSheet. onCreateDialog builds one button per option title plus the layout's cancel button.
 * An option button records a choice, tells the listener its index and closes the sheet; onDismiss
 * then reports once whether it was a cancel. The listener lives only in a field, so a sheet the
 * system re-creates from its arguments shows the same buttons but reports to no listener.
 */
package com.drabevex.GinAndGo.Util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.drabevex.GinAndGo.R;

/**
 * A sheet at the bottom of the screen with one button per option and a cancel button below them.
 * Made through createBuilder(...)...show(); the listener hears which option was chosen and when
 * the sheet goes away.
 */
public class ActionSheet extends DialogFragment {

    /**
     * Argument keys: only the Builder writes them and only onCreateDialog reads them.
     */
    private static final String ARG_CANCEL_TITLE = "cancel_title";
    private static final String ARG_OTHER_TITLES = "other_titles";
    private static final String ARG_CANCELABLE_ON_TOUCH_OUTSIDE = "cancelable_on_touch_outside";
    private static final String TAG = "actionSheet";

    public interface ActionSheetListener {
        /** isCancel is false only when an option was chosen. */
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    private ActionSheetListener mListener;
    /** Stays true unless an option button closes the sheet. */
    private boolean mCancelled = true;
    /**
     * Limits the listener's onDismiss to a single call, even if onDismiss runs again for the same
     * sheet.
     */
    private boolean mDismissReported;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    public ActionSheet() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View sheet = LayoutInflater.from(getActivity()).inflate(R.layout.action_sheet, null);
        LinearLayout buttons = (LinearLayout) sheet.findViewById(R.id.action_sheet_buttons);
        // Null titles give a sheet with only the cancel button.
        String[] titles = args.getStringArray(ARG_OTHER_TITLES);
        if (titles != null) {
            for (int i = 0; i < titles.length; i++) {
                // Captured per button, so each click reports its own position in the titles array.
                final int index = i;
                Button button = new Button(getActivity());
                button.setText(titles[i]);
                button.setBackgroundColor(Color.TRANSPARENT);
                button.setTextColor(0xFF007AFF);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set before dismiss so that the onDismiss that follows reports isCancel
                        // false; the listener hears the index first.
                        mCancelled = false;
                        if (mListener != null) {
                            mListener.onOtherButtonClick(ActionSheet.this, index);
                        }
                        dismiss();
                    }
                });
                buttons.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        Button cancel = (Button) sheet.findViewById(R.id.action_sheet_cancel);
        cancel.setText(args.getString(ARG_CANCEL_TITLE));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back and a touch outside also leave mCancelled true, so they report as a cancel
                // just as this button does.
                mCancelled = true;
                dismiss();
            }
        });

        dialog.setContentView(sheet);
        // This is false unless the Builder set it, since the Builder's field starts false.
        dialog.setCanceledOnTouchOutside(args.getBoolean(ARG_CANCELABLE_ON_TOUCH_OUTSIDE));

        Window window = dialog.getWindow();
        // The transparent window background lets only the sheet layout show, and the bottom
        // gravity and full width pin it to the lower edge of the screen.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!mDismissReported) {
            mDismissReported = true;
            if (mListener != null) {
                mListener.onDismiss(this, mCancelled);
            }
        }
    }

    public static class Builder {

        private final Context mContext;
        private final FragmentManager mFragmentManager;
        private String mCancelButtonTitle;
        private String[] mOtherButtonTitles;
        private boolean mCancelableOnTouchOutside;
        private ActionSheetListener mListener;

        public Builder(Context context, FragmentManager fragmentManager) {
            mContext = context;
            mFragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            mCancelButtonTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            mOtherButtonTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mCancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            mListener = listener;
            return this;
        }

        public ActionSheet show() {
            // instantiate uses the public no-argument constructor and attaches the arguments,
            // which the system keeps when it re-creates the fragment.
            ActionSheet actionSheet = (ActionSheet) ActionSheet.instantiate(mContext, ActionSheet.class.getName(),
                    prepareArguments());
            // The listener is not part of the arguments, so it reaches only this instance.
            actionSheet.mListener = mListener;
            actionSheet.show(mFragmentManager, TAG);
            return actionSheet;
        }

        private Bundle prepareArguments() {
            Bundle args = new Bundle();
            args.putString(ARG_CANCEL_TITLE, mCancelButtonTitle);
            args.putStringArray(ARG_OTHER_TITLES, mOtherButtonTitles);
            args.putBoolean(ARG_CANCELABLE_ON_TOUCH_OUTSIDE, mCancelableOnTouchOutside);
            return args;
        }
    }
}
