/*
 * Watches each touch passing through the pager and, on release, calls the listener when the
 * gesture was a long, mostly horizontal swipe to the right while page 0 is shown; the event then
 * still goes on to the pager.
 */
package com.mivaro.sports.modulepublic.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * ViewPager that reports a left-to-right fling made on its first page (the gesture that would go
 * "back" past the first page) to its FlingLeftListener.
 */
public class FlingLeftViewPager extends ViewPager {

    public interface FlingLeftListener {
        void onFlingLeft();
    }

    private FlingLeftListener listener;
    private float downX;
    private float downY;
    private final int slop;

    public FlingLeftViewPager(Context context) {
        this(context, null);
    }

    public FlingLeftViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Six times the system touch slop, so a 24 px slop gives a 144 px threshold.
        slop = ViewConfiguration.get(context).getScaledTouchSlop() * 6;
    }

    public void setOnFlingLeftViewPagerListener(FlingLeftListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // dx must be positive (the finger moved right), beyond the threshold and more than
                // twice |dy|: with a 144 px threshold, dx 200 and dy 60 passes, while dy 120
                // fails.
                if (getCurrentItem() == 0 && dx > slop && Math.abs(dx) > Math.abs(dy) * 2 && listener != null) {
                    listener.onFlingLeft();
                }
                break;
            default:
                break;
        }
        // The event is always passed on, so normal paging still works and the listener call does
        // not consume the gesture.
        return super.dispatchTouchEvent(ev);
    }
}
