/*
 * Pages a list of gallery images for a ViewPager. Each page is a freshly inflated full-screen
 * ImageView that the shared Universal Image Loader fills from the entry's getImages value, and the
 * page view itself serves as the pager's key object.
 */
package com.drabevex.GinAndGo.Adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.drabevex.GinAndGo.DataEntry.GalleryEntry;
import com.drabevex.GinAndGo.R;

import java.util.ArrayList;

/**
 * One full-screen page per gallery image.
 */
public class FullScreenImageAdapter extends PagerAdapter {

    private final Activity activity;
    /**
     * The list is kept as given, not copied, so the pager sees changes to it only after
     * notifyDataSetChanged.
     */
    private final ArrayList<GalleryEntry> images;

    public FullScreenImageAdapter(Activity activity, ArrayList<GalleryEntry> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its key, so the test is identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(activity).inflate(R.layout.item_fullscreen_image, container, false);
        ImageView imgDisplay = (ImageView) page.findViewById(R.id.fullscreen_image);
        ImageLoader.getInstance().displayImage(images.get(position).getImages(), imgDisplay);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are not reused; when the pager comes back to a position, it asks instantiateItem
        // for a new one.
        container.removeView((View) object);
    }
}
