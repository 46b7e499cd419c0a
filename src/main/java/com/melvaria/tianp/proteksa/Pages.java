/*
 * Adapts an array of drawable ids to a ViewPager: one page per id, each a new ImageView fitted to
 * the centre, added to the container when created and removed when destroyed.
 */
package com.melvaria.tianp.proteksa;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/** Shows one image a page, for the slideshows and the catalogue pages. */
public class Pages extends PagerAdapter {
    private final int[] drawables;

    public Pages(int[] drawables) {
        this.drawables = drawables;
    }

    @Override
    public int getCount() {
        return drawables.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity is the right match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(container.getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // position runs from 0 to length-1 because getCount returns the array length.
        image.setImageResource(drawables[position]);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
