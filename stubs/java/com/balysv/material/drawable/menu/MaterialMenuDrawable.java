/* Stand-in for material-menu's MaterialMenuDrawable (com.balysv.material.drawable.menu), which no registry
 * serves: draws the burger, arrow, x or check icon with Canvas lines; state changes are immediate. */
package com.balysv.material.drawable.menu;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class MaterialMenuDrawable extends Drawable {

    public enum IconState {
        BURGER, ARROW, X, CHECK
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float iconSize;
    private IconState iconState = IconState.BURGER;

    /**
     * @param iconSize side of the square the icon fills, in px
     * @param strokeWidth line width, in px
     */
    MaterialMenuDrawable(int color, float iconSize, float strokeWidth) {
        // Package-private and sized in px here, unlike the library, whose public constructors take
        // a Context and a Stroke setting and work out sizes from screen density.
        this.iconSize = iconSize;
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
    }

    void setIconState(IconState state) {
        iconState = state;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float s = Math.min(iconSize, Math.min(b.width(), b.height()));
        float l = b.exactCenterX() - s / 2f;
        float t = b.exactCenterY() - s / 2f;
        float r = l + s;
        float cy = t + s / 2f;
        switch (iconState) {
            case BURGER:
                canvas.drawLine(l, t + s * 0.2f, r, t + s * 0.2f, paint);
                canvas.drawLine(l, cy, r, cy, paint);
                canvas.drawLine(l, t + s * 0.8f, r, t + s * 0.8f, paint);
                break;
            case ARROW:
                canvas.drawLine(l, cy, r, cy, paint);
                canvas.drawLine(l, cy, l + s * 0.45f, t + s * 0.1f, paint);
                canvas.drawLine(l, cy, l + s * 0.45f, t + s * 0.9f, paint);
                break;
            case X:
                canvas.drawLine(l + s * 0.1f, t + s * 0.1f, r - s * 0.1f, t + s * 0.9f, paint);
                canvas.drawLine(l + s * 0.1f, t + s * 0.9f, r - s * 0.1f, t + s * 0.1f, paint);
                break;
            case CHECK:
                canvas.drawLine(l, t + s * 0.55f, l + s * 0.35f, t + s * 0.85f, paint);
                canvas.drawLine(l + s * 0.35f, t + s * 0.85f, r, t + s * 0.15f, paint);
                break;
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
