/* Stand-in for material-menu's MaterialMenuView (com.balysv.material.drawable.menu), which no registry
 * serves: a View (usable from XML) that shows a MaterialMenuDrawable; "animating" to a state changes the
 * icon at once and redraws. */
package com.balysv.material.drawable.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class MaterialMenuView extends View {

    private static final int ICON_DP = 20;
    private static final int STROKE_DP = 2;
    private static final int DEFAULT_SIZE_DP = 48;

    private final MaterialMenuDrawable drawable;

    public MaterialMenuView(Context context) {
        this(context, null);
    }

    public MaterialMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes set in XML are ignored and the icon is always white, unlike the library's
        // view, which reads its colour and stroke width from its own XML attributes.
        drawable = new MaterialMenuDrawable(Color.WHITE, dp(ICON_DP), dp(STROKE_DP));
        drawable.setCallback(this);
    }

    public void animateState(MaterialMenuDrawable.IconState state) {
        drawable.setIconState(state);
        invalidate();
    }

    /**
     * This does exactly what animateState does here: no pressed circle is drawn, unlike the
     * library, which shows one while it animates.
     */
    public void animatePressedState(MaterialMenuDrawable.IconState state) {
        drawable.setIconState(state);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) dp(DEFAULT_SIZE_DP);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        drawable.setBounds(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawable.draw(canvas);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == drawable || super.verifyDrawable(who);
    }

    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
