/*
 * Pager adapter that shows a fixed list of views, one per page. It adds a view to the container
 * when its page is created and removes it when the page is destroyed.
 */
package com.mivaro.live2.logic.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class PorpAdapter extends PagerAdapter {

    private List<View> views = new ArrayList<>();

    public PorpAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // A page's key is the view itself, so an identity comparison matches a page to its view.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object result = null;
        // With an empty list nothing is added and null is returned.
        if (views.size() > 0) {
            container.addView(views.get(position));
            result = views.get(position);
        }
        return result;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (views.size() > 0) {
            container.removeView(views.get(position));
        }
    }
}
