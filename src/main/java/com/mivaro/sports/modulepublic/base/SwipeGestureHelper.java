package com.mivaro.sports.modulepublic.base;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Turns touch events into left/right swipes. Feed it every event with onTouchEvent; it returns
 * true for the event that completed a swipe (the caller then skips its own handling).
 * horizontal enables left/right swipes; vertical lets vertical flings through unconsumed or, when
 * false, still unconsumed (only horizontal swipes are reported).
 */
public class SwipeGestureHelper {

    public interface SwipeListener {
        void onSwipeLeft();

        void onSwipeRight();
    }

    private final GestureDetector detector;
    private final boolean horizontal;
    private final int minDistance;
    private final int minVelocity;
    private SwipeListener listener;
    private boolean swiped;

    public SwipeGestureHelper(Context context, boolean horizontal, boolean vertical) {
        this.horizontal = horizontal;
        ViewConfiguration vc = ViewConfiguration.get(context);
        minDistance = vc.getScaledTouchSlop() * 4;
        minVelocity = vc.getScaledMinimumFlingVelocity() * 2;
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null || !SwipeGestureHelper.this.horizontal || listener == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > minDistance
                        && Math.abs(velocityX) > minVelocity) {
                    swiped = true;
                    if (dx < 0) {
                        listener.onSwipeLeft();
                    } else {
                        listener.onSwipeRight();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public void setSwipeListener(SwipeListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        swiped = false;
        detector.onTouchEvent(event);
        return swiped;
    }
}
