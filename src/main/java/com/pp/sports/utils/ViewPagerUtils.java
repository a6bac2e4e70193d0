package com.pp.sports.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

/** ViewPager tweaks. */
public class ViewPagerUtils {

    private ViewPagerUtils() {
    }

    /** Removes the edge glow shown when the pager is dragged past its first or last page. */
    public static void disableOverScroll(ViewPager viewPager) {
        if (viewPager != null) {
            viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }
}
