/*
 * Maps progress t to a damped sine that is never positive and is zero at t = 0 and t = 1.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.view.animation.Interpolator;

public class CustomBounceInterpolator implements Interpolator {

    @Override
	public float getInterpolation(float t) {
		return -(float) Math.abs(Math.sin((float) Math.PI * (t + 1.0F) * (t + 1.0F)) * (1.0F - t));
    }
}
