/*
 * Binds FullScreenViewActivity's pager and close button with required id lookups through the
 * finder, casting each view to its field's type; reset sets both fields back to null.
 */
package com.drabevex.GinAndGo.Activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.drabevex.GinAndGo.R;
import com.drabevex.GinAndGo.Util.VelocityViewPager;

public class FullScreenViewActivity$$ViewInjector
{
     public static void inject(ButterKnife.Finder finder, final FullScreenViewActivity target, Object source)
    {
        View view;

            // If the id is not in the layout, the lookup fails and the error uses this field
            // description.
            view = finder.findRequiredView(source, R.id.pager, "field 'viewPager'");
            target.viewPager = (VelocityViewPager) view;
            view = finder.findRequiredView(source, R.id.btnClose, "field 'btnClose'");
            target.btnClose = (Button) view;
    }

    public static void reset(FullScreenViewActivity target)
    {
        target.viewPager = null;
        target.btnClose = null;
    }
}
