package com.drabevex.GinAndGo.Util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * Keeps a blurred copy of one screen so that the next screen can show it as its background.
 * execute() takes the copy and then runs the given action (usually starting the next activity);
 * setBackground() puts the copy behind the new activity's content.
 */
public class BlurBehind {

    /** The screen is drawn at 1/SCALE of its size before blurring. */
    private static final int SCALE = 8;
    private static final int RADIUS = 3;
    private static final int PASSES = 3;

    private static BlurBehind instance;

    private Bitmap blurredScreen;

    public static BlurBehind getInstance() {
        if (instance == null) {
            instance = new BlurBehind();
        }
        return instance;
    }

    private BlurBehind() {
    }

    /**
     * Blurs what the activity shows now, then runs the runnable on this thread.
     */
    public void execute(Activity activity, Runnable runnable) {
        blurredScreen = blurScreen(activity.getWindow().getDecorView());
        runnable.run();
    }

    /**
     * The window background of the activity becomes the last blurred copy, if there is one.
     */
    public void setBackground(Activity activity) {
        if (blurredScreen != null && !blurredScreen.isRecycled()) {
            activity.getWindow().setBackgroundDrawable(new BitmapDrawable(activity.getResources(), blurredScreen));
        }
    }

    private Bitmap blurScreen(View decorView) {
        int width = decorView.getWidth();
        int height = decorView.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        int smallWidth = Math.max(1, width / SCALE);
        int smallHeight = Math.max(1, height / SCALE);

        Bitmap small = Bitmap.createBitmap(smallWidth, smallHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        canvas.scale((float) smallWidth / width, (float) smallHeight / height);
        decorView.draw(canvas);

        int[] pixels = new int[smallWidth * smallHeight];
        small.getPixels(pixels, 0, smallWidth, 0, 0, smallWidth, smallHeight);
        for (int i = 0; i < PASSES; i++) {
            pixels = boxBlur(pixels, smallWidth, smallHeight, RADIUS, true);
            pixels = boxBlur(pixels, smallWidth, smallHeight, RADIUS, false);
        }
        small.setPixels(pixels, 0, smallWidth, 0, 0, smallWidth, smallHeight);
        return small;
    }

    /**
     * One pass of a box blur along the rows (horizontal) or the columns, averaging each channel
     * over 2 * radius + 1 pixels, the edges repeated.
     */
    private static int[] boxBlur(int[] in, int width, int height, int radius, boolean horizontal) {
        int[] out = new int[in.length];
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int window = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0, r = 0, g = 0, b = 0;
            for (int k = -radius; k <= radius; k++) {
                int p = in[index(line, clamp(k, length), width, horizontal)];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[index(line, i, width, horizontal)] =
                        ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int leaving = in[index(line, clamp(i - radius, length), width, horizontal)];
                int entering = in[index(line, clamp(i + radius + 1, length), width, horizontal)];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                b += (entering & 0xff) - (leaving & 0xff);
            }
        }
        return out;
    }

    private static int index(int line, int i, int width, boolean horizontal) {
        return horizontal ? line * width + i : i * width + line;
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
