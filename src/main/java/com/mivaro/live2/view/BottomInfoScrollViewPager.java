/*
 * A ViewPager whose swiping can be switched off: while noScroll is set, both touch callbacks
 * return false, so swipes neither move pages nor are taken from child views, while setCurrentItem
 * still changes pages from code.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自定义viewpager
 */

public class BottomInfoScrollViewPager extends ViewPager {
    public BottomInfoScrollViewPager(Context context) {
        super(context);
    }

    public BottomInfoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This defaults to false, so the pager swipes normally until setNoScroll(true) is called.
     */
    private boolean noScroll = false;

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    /**
     * This override and both setCurrentItem overrides only pass through to ViewPager.
     */
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll)
            return false;
        else
            return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll)
            return false;
        else
            return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }
}
