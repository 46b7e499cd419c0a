/*
 * Fills the shared pages layout with seven fixed about-us slides under the about-us title.
 */
package com.melvaria.tianp.proteksa;

import android.support.v4.view.ViewPager;

/** About us: the slideshow that MyTimerTask moves on. */
public class AboutUs extends Screen {
    /**
     * Static, so code outside the fragment can reach the pager; each show call replaces it with
     * the newest pager.
     */
    public static ViewPager viewPager;

    public AboutUs() {
        super(R.layout.pages, R.string.about_us);
    }

    @Override
    void show(ViewPager pager) {
        viewPager = pager;
        pager.setAdapter(new Pages(new int[]{R.drawable.about_slide_1, R.drawable.about_slide_2, R.drawable.about_slide_3,
                R.drawable.about_slide_4, R.drawable.about_slide_5, R.drawable.about_slide_6, R.drawable.about_slide_7}));
    }
}
