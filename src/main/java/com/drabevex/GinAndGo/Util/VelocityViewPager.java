package com.drabevex.GinAndGo.Util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The full-screen gallery's pager. Its PageTransformer is ViewPager's own interface
 * (VelocityViewPager.PageTransformer), so transformers written for it fit setPageTransformer.
 */
public class VelocityViewPager extends ViewPager {

    public VelocityViewPager(Context context) {
        super(context);
    }

    public VelocityViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
