/* Stand-in for Titanic's animator (com.romainpiel.titanic.library), which no registry serves: runs the
 * wave of a TitanicTextView with a repeating ValueAnimator until cancel(). */
package com.romainpiel.titanic.library;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

public class Titanic {

    private static final long WAVE_DURATION = 1000;

    private ValueAnimator animator;
    private TitanicTextView textView;

    public void start(final TitanicTextView textView) {
        cancel();
        this.textView = textView;
        textView.setSinking(true);
        // Only the sideways wave moves; the library also raises and lowers the water level with a
        // second, slower animator.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(WAVE_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                textView.setWaveOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    public void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (textView != null) {
            textView.setSinking(false);
            textView = null;
        }
    }
}
