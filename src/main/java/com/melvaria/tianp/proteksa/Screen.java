package com.melvaria.tianp.proteksa;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A screen shown in content_main: inflates its layout, sets the activity's title from its string
 * resource and fills the ViewPager "pages" where the layout has one.
 */
public abstract class Screen extends Fragment {
    private final int layout;
    private final int title;

    Screen(int layout, int title) {
        this.layout = layout;
        this.title = title;
    }

    /** Shows this screen's images in its ViewPager "pages". */
    void show(ViewPager pager) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // MainActivity compares getTitle() with getString(...), so the title is set
        // from getString as well.
        getActivity().setTitle(getString(title));
        View view = inflater.inflate(layout, container, false);
        ViewPager pager = view.findViewById(R.id.pages);
        if (pager != null) {
            show(pager);
        }
        return view;
    }
}
