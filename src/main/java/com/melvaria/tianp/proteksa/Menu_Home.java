package com.melvaria.tianp.proteksa;

import android.support.v4.view.ViewPager;

/** Home: the slideshow that MyTimerTask moves on, and the six product buttons. */
public class Menu_Home extends Screen {
    public static ViewPager viewPager;

    public Menu_Home() {
        super(R.layout.menu_home, R.string.menu_home_heading);
    }

    @Override
    void show(ViewPager pager) {
        viewPager = pager;
        pager.setAdapter(new Pages(new int[]{R.drawable.home_slide_1, R.drawable.home_slide_2, R.drawable.home_slide_3,
                R.drawable.home_slide_4, R.drawable.home_slide_5, R.drawable.home_slide_6, R.drawable.home_slide_7}));
    }
}
