package com.melvaria.tianp.proteksa;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** About us: the slideshow that MyTimerTask moves on. */
public class AboutUs extends Screen {
    public static ViewPager viewPager;

    public AboutUs() {
        super(R.layout.pages, R.string.about_us);
    }

    @Override
    int[] pages() {
        return new int[]{R.drawable.about_slide_1, R.drawable.about_slide_2, R.drawable.about_slide_3,
                R.drawable.about_slide_4, R.drawable.about_slide_5, R.drawable.about_slide_6, R.drawable.about_slide_7};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        viewPager = pager;
        return view;
    }
}
