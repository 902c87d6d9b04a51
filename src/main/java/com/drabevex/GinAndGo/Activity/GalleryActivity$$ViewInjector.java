/*
 * Binds GalleryActivity's nine annotated view fields by looking up each id through the finder and
 * casting the view to the field's type. It also attaches click listeners that forward to
 * pressToggle, ShareTwitter, ShareFacebook and ShareGooglePlus. inject must run after the layout
 * is set, because every lookup is required; reset clears the fields again.
 */
package com.drabevex.GinAndGo.Activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.balysv.material.drawable.menu.MaterialMenuView;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.drabevex.GinAndGo.R;

public class GalleryActivity$$ViewInjector
{
    /**
     * target is final so the anonymous listeners can capture it. Each description string names the
     * field, and method where there is one, and appears in the error findRequiredView raises when
     * the id is absent.
     */
    public static void inject(ButterKnife.Finder finder, final GalleryActivity target, Object source)
    {
        View view;

            view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
            target.mImage = (KenBurnsView) view;
            view = finder.findRequiredView(source, R.id.description, "field 'mDescription'");
            target.mDescription = (TextView) view;
            view = finder.findRequiredView(source, R.id.gridview, "field 'mGridview'");
            target.mGridview = (RecyclerView) view;
            view = finder.findRequiredView(source, R.id.imageSub, "field 'mImageSub'");
            target.mImageSub = (ImageView) view;
            view = finder.findRequiredView(source, R.id.action_bar_menu, "field 'mActionBarMenu' and method 'pressToggle'");
            target.mActionBarMenu = (MaterialMenuView) view;
            // DebouncingOnClickListener forwards to doClick while suppressing repeated clicks that
            // arrive in quick succession, so each burst triggers the target method once.
            view.setOnClickListener(new DebouncingOnClickListener()
            {
                public void doClick(View p0)
                {
                    target.pressToggle();
                }
            }
            );
            view = finder.findRequiredView(source, R.id.textcenter, "field 'mTextcenter'");
            target.mTextcenter = (TextView) view;
            view = finder.findRequiredView(source, R.id.imgTW, "field 'mImgTW' and method 'ShareTwitter'");
            target.mImgTW = (ImageView) view;
            view.setOnClickListener(new DebouncingOnClickListener()
            {
                public void doClick(View p0)
                {
                    target.ShareTwitter();
                }
            }
            );
            view = finder.findRequiredView(source, R.id.imgFB, "field 'mImgFB' and method 'ShareFacebook'");
            target.mImgFB = (ImageView) view;
            view.setOnClickListener(new DebouncingOnClickListener()
            {
                public void doClick(View p0)
                {
                    target.ShareFacebook();
                }
            }
            );
            view = finder.findRequiredView(source, R.id.imgGG, "field 'mImgGG' and method 'ShareGooglePlus'");
            target.mImgGG = (ImageView) view;
            view.setOnClickListener(new DebouncingOnClickListener()
            {
                public void doClick(View p0)
                {
                    target.ShareGooglePlus();
                }
            }
            );
    }

    /**
     * Nulls every field that inject set; the click listeners stay attached to the views
     * themselves.
     */
    public static void reset(GalleryActivity target)
    {
        target.mImage = null;
        target.mDescription = null;
        target.mGridview = null;
        target.mImageSub = null;
        target.mActionBarMenu = null;
        target.mTextcenter = null;
        target.mImgTW = null;
        target.mImgFB = null;
        target.mImgGG = null;
    }
}
