/* Stand-in for Titanic's TitanicTextView (com.romainpiel.titanic.library), which no registry serves: a
 * TextView (usable from XML) that, while Titanic runs, fills its text with the wave image (R.drawable.wave)
 * through a shader whose offset Titanic moves. Without the image it draws plain text. */
package com.romainpiel.titanic.library;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class TitanicTextView extends TextView {

    private final Matrix shaderMatrix = new Matrix();
    private BitmapShader shader;
    private int waveWidth;
    private int waveHeight;
    private float maskX;
    private boolean sinking;

    public TitanicTextView(Context context) {
        super(context);
    }

    public TitanicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns the wave fill on or off. */
    void setSinking(boolean sinking) {
        this.sinking = sinking;
        if (sinking && shader == null) {
            createShader();
        }
        invalidate();
    }

    /** Moves the wave by the given fraction (0..1) of its width. */
    void setWaveOffset(float fraction) {
        maskX = fraction * waveWidth;
        invalidate();
    }

    private void createShader() {
        Drawable wave;
        try {
            wave = getResources().getDrawable(R.drawable.wave);
        } catch (Resources.NotFoundException e) {
            return;
        }
        Bitmap bitmap;
        if (wave instanceof BitmapDrawable && ((BitmapDrawable) wave).getBitmap() != null) {
            bitmap = ((BitmapDrawable) wave).getBitmap();
        } else {
            int w = wave.getIntrinsicWidth();
            int h = wave.getIntrinsicHeight();
            if (w <= 0 || h <= 0) {
                return;
            }
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            wave.setBounds(0, 0, w, h);
            wave.draw(c);
        }
        waveWidth = bitmap.getWidth();
        waveHeight = bitmap.getHeight();
        shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (sinking && shader != null) {
            // The wave's middle sits on the middle of the view; above it the image's top row
            // (clear) and below it its bottom row (filled) are stretched out.
            shaderMatrix.setTranslate(maskX, (getHeight() - waveHeight) / 2f);
            shader.setLocalMatrix(shaderMatrix);
            getPaint().setShader(shader);
        } else {
            getPaint().setShader(null);
        }
        super.onDraw(canvas);
    }
}
