/*
 * Pager adapter that shows a list of views, one per page, and takes page titles from a second list
 * matched by index.
 */
package com.mivaro.live2.logic.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class PorpPagerAdapter extends PagerAdapter {

    private List<View> views = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public PorpPagerAdapter(List<View> views, List<String> titles) {
        this.views = views;
        this.titles = titles;
    }

    public void setTitles(List<String> titles) {
        // Swaps the titles list only; no change notification is sent.
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Needs at least as many titles as views, or get throws for the later pages.
        return titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The added view is also the page key that isViewFromObject checks.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }
}
