package com.melvaria.tianp.proteksa;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Home: the slideshow that MyTimerTask moves on, and the six product buttons. */
public class Menu_Home extends Screen {
    public static ViewPager viewPager;

    public Menu_Home() {
        super(R.layout.menu_home, R.string.menu_home_heading);
    }

    @Override
    int[] pages() {
        return new int[]{R.drawable.home_slide_1, R.drawable.home_slide_2, R.drawable.home_slide_3,
                R.drawable.home_slide_4, R.drawable.home_slide_5, R.drawable.home_slide_6, R.drawable.home_slide_7};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        viewPager = pager;
        return view;
    }
}
