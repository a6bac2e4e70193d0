/*
 * Places every child centred horizontally, with its bottom a fixed distance above a remembered
 * bottom edge, replacing LinearLayout's own arrangement. onLayout keeps the widest width seen and
 * keeps the old height when the view shrinks by at least minHeight. A switch to portrait sets
 * needsRelayout, so the next layout records the current size again.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pp.sports.utils.DensityUtils;

public class UnreadLinearLayout extends LinearLayout {

    private int cachedHeight;
    private int cachedWidth;
    private int spacing = DensityUtils.dpToPx(12f);
    /**
     * Set by a change to portrait and cleared in the next onLayout once both sizes are re-read.
     */
    private boolean needsRelayout;
    private int minHeight = DensityUtils.dpToPx(50f);

    public UnreadLinearLayout(Context context) {
        super(context);
    }

    public UnreadLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UnreadLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            needsRelayout = true;
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // With minHeight at 150 px and a cached height of 1000, a measured 960 updates it (1000 <
        // 1110), but a measured 800 keeps 1000 (1000 < 950 is false). Any growth always updates
        // it.
        if (cachedHeight < getMeasuredHeight() + minHeight || needsRelayout) {// 高度缩小超过minHeight时保留原高度，切回竖屏后重新记录
            cachedHeight = getMeasuredHeight();
        }

        if (cachedWidth < getMeasuredWidth() || needsRelayout) {
            cachedWidth = getMeasuredWidth();
            // This is cleared only after the height check above has read it, so both sizes refresh
            // in the same pass.
            needsRelayout = false;
        }

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // The bottom margin lifts the child further; the other margins are ignored.
            int mTop = ((LayoutParams) child.getLayoutParams())
                    .bottomMargin;
            // Every child shares the same bottom edge, so the children overlap rather than stack.
            // With cachedWidth 400 and a 100 px child, left is 150 and right is 250.
            child.layout((cachedWidth - child.getMeasuredWidth()) / 2,
                    cachedHeight - child.getMeasuredHeight() - spacing - mTop,
                    cachedWidth - (cachedWidth - child.getMeasuredWidth()) / 2,
                    cachedHeight - spacing - mTop);
        }

    }
}
