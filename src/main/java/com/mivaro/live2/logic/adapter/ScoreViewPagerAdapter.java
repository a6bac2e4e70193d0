/*
 * Pager adapter that pages through a list of views, using the View-based container callbacks that
 * cast the container to ViewPager.
 */
package com.mivaro.live2.logic.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ScoreViewPagerAdapter extends PagerAdapter {

    List<View> views;

    public ScoreViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    /**
     * Each page's key object is its view.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    /**
     * Inserts the page's view at child index 0 of the container, which must be a ViewPager, and
     * returns that view as the page key.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position), 0);
        return views.get(position);
    }

    public void setViews(List<View> views) {
        // Replaces the list reference only; no change notification is sent.
        this.views = views;
    }
}
