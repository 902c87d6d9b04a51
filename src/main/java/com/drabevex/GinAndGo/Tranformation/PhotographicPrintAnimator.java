package com.drabevex.GinAndGo.Tranformation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

/**
 * Develops an image like a photographic print: it starts transparent, washed out and without
 * colour, and ends as the image itself.
 */
public class PhotographicPrintAnimator {

    private final ImageView imageView;
    private final ColorMatrix colorMatrix = new ColorMatrix();
    private final ColorMatrix alphaMatrix = new ColorMatrix();

    public PhotographicPrintAnimator(ImageView imageView) {
        this.imageView = imageView;
    }

    public void start(long duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                apply((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The finished print is the plain image.
                imageView.clearColorFilter();
            }
        });
        apply(0f);
        animator.start();
    }

    /**
     * progress 0: transparent, grey and bright; 1: the image unchanged. Opacity comes first,
     * colour follows, the wash fades last.
     */
    private void apply(float progress) {
        float alpha = Math.min(1f, progress * 2f);
        float saturation = progress;
        float wash = (1f - progress) * 96f;

        colorMatrix.setSaturation(saturation);
        alphaMatrix.set(new float[]{
                1, 0, 0, 0, wash,
                0, 1, 0, 0, wash,
                0, 0, 1, 0, wash,
                0, 0, 0, alpha, 0});
        colorMatrix.postConcat(alphaMatrix);
        imageView.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }
}
