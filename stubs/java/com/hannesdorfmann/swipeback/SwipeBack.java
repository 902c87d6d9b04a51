/* Stand-in for SwipeBack (com.hannesdorfmann.swipeback), which no registry serves: a FrameLayout that
 * becomes the activity's content, wraps the given layout and finishes the activity when a touch that
 * starts at the left edge moves right by more than a threshold; the back indicator shows at the edge
 * while the finger drags. */
package com.hannesdorfmann.swipeback;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBack extends FrameLayout {

    private static final int EDGE_DP = 32;
    private static final int THRESHOLD_DP = 100;

    private final Activity activity;
    private final FrameLayout content;
    private final int edgeSize;
    private final int threshold;
    private final int touchSlop;
    private View swipeBackView;
    private boolean tracking;
    private boolean dragging;
    private float downX;
    private float downY;

    private SwipeBack(Activity activity) {
        super(activity);
        this.activity = activity;
        content = new FrameLayout(activity);
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        edgeSize = dp(EDGE_DP);
        threshold = dp(THRESHOLD_DP);
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    /** Makes a SwipeBack the activity's content view. */
    public static SwipeBack attach(Activity activity, Position position) {
        // The position argument is ignored and a swipe always starts at the left edge, unlike the
        // library, which takes the swipe from the edge that the position names.
        SwipeBack swipeBack = new SwipeBack(activity);
        activity.setContentView(swipeBack);
        return swipeBack;
    }

    /** Inflates the activity's layout into the SwipeBack. */
    public SwipeBack setContentView(int layoutResId) {
        content.removeAllViews();
        LayoutInflater.from(activity).inflate(layoutResId, content, true);
        return this;
    }

    /** Inflates the back indicator, shown at the left edge while a swipe is in progress. */
    public SwipeBack setSwipeBackView(int layoutResId) {
        if (swipeBackView != null) {
            removeView(swipeBackView);
        }
        swipeBackView = LayoutInflater.from(activity).inflate(layoutResId, this, false);
        LayoutParams lp = (LayoutParams) swipeBackView.getLayoutParams();
        if (lp.gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
            lp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        }
        swipeBackView.setVisibility(INVISIBLE);
        addView(swipeBackView, lp);
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (tracking && !dragging) {
                    float dx = ev.getX() - downX;
                    if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                        dragging = true;
                    }
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                reset();
                return false;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // No child took the touch.
                down(ev);
                return tracking;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) {
                    return false;
                }
                float dx = Math.max(0f, ev.getX() - downX);
                if (!dragging && dx > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    content.setTranslationX(dx);
                    if (swipeBackView != null) {
                        swipeBackView.setVisibility(VISIBLE);
                        swipeBackView.setAlpha(Math.min(1f, dx / threshold));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                boolean back = tracking && ev.getX() - downX > threshold;
                reset();
                if (back) {
                    activity.finish();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                reset();
                return true;
            default:
                return tracking;
        }
    }

    private void down(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        tracking = downX <= edgeSize;
        dragging = false;
    }

    private void reset() {
        tracking = false;
        dragging = false;
        // The content jumps back to its place at once, where the library animates it back.
        content.setTranslationX(0f);
        if (swipeBackView != null) {
            swipeBackView.setVisibility(INVISIBLE);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
