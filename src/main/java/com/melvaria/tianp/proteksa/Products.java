package com.melvaria.tianp.proteksa;

import android.support.v4.view.ViewPager;

/** The catalogue pages whose numbers MainActivity hands on as "pageRange"; page N is drawable page_N. */
public class Products extends Screen {
    public Products() {
        super(R.layout.pages, R.string.menu_products);
    }

    @Override
    void show(ViewPager pager) {
        int[] range = getArguments().getIntArray("pageRange");
        int[] drawables = new int[range.length];
        for (int i = 0; i < range.length; i++) {
            drawables[i] = getResources().getIdentifier("page_" + range[i], "drawable", getActivity().getPackageName());
        }
        pager.setAdapter(new Pages(drawables));
    }
}
