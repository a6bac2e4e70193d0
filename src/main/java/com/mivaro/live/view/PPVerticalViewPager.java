/*
 * Turns ViewPager paging vertical. Each touch event's coordinates are swapped and rescaled before
 * the horizontal pager logic sees them, and DefaultTransformer redraws every page as if it were
 * sliding vertically.
 */
package com.mivaro.live.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class PPVerticalViewPager extends ViewPager {

    public PPVerticalViewPager(Context context) {
        this(context,null);
    }

    public PPVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The false argument draws pages in normal order; the transformer provides the vertical
        // motion.
        setPageTransformer(false, new DefaultTransformer());  //启用自定义的滚动动画
    }

    /**
     * 改变event的坐标位置
     */
    private MotionEvent swapEventAxes(MotionEvent event) {
        // Mutates the event in place: new x = y / height × width and new y = x / width × height.
        // In a 1080×1920 view, (540, 480) becomes (270, 960), and a second call turns that back
        // into (540, 480), which the interception path relies on.
        float width = getWidth();
        float height = getHeight();
        float x = event.getX();
        float y = event.getY();
        event.setLocation(y/height*width,x/width*height);
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Swaps the axes back after the check, so a child that receives the event when the pager
        // does not intercept sees the original coordinates.
        boolean intercepted = super.onInterceptTouchEvent(swapEventAxes(event));
        swapEventAxes(event); //将event还原坐标位置
        return intercepted;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(swapEventAxes(event));
    }

    /**
     * 简单的滚动动画
     */
    public static class DefaultTransformer implements PageTransformer {

        @Override
        public void transformPage(View page, float position) {
            float alpha = 0;
            if (position >= 0 && position <= 1) {
                alpha = 1 - position;
            } else if (position < 0 && position > -1) {
                alpha = position + 1;
            }
            page.setAlpha(alpha);
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(page.getHeight() * position);
        }
    }
}
