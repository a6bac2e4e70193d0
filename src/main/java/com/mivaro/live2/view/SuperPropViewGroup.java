/*
 * A ViewGroup that places its first five children in fixed slots computed from its own measured
 * size; children past index 4 are measured but never laid out. onMeasure measures every child with
 * the group's specs, then sizes the group by ViewGroup's default rules. The display size read at
 * construction only seeds the two fields, and onLayout overwrites it with the measured size before
 * any position is computed.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

public class SuperPropViewGroup extends ViewGroup {
    private int screenWidth;
    private int screenHeight;

    public SuperPropViewGroup(Context context) {
        this(context, null);
    }

    public SuperPropViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperPropViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readScreenSize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children must be measured first because onLayout places them by their measured sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void readScreenSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        screenWidth = getMeasuredWidth();
        screenHeight = getMeasuredHeight();
        int count = getChildCount();
        // Child 0 fills the group, 1 and 2 sit half outside the lower left and right edges, 3 and 4 are centered
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (i == 0) {
                // Child 0 is stretched to the group's full size whatever it measured.
                view.layout(0, 0, screenWidth, screenHeight);
            } else if (i == 1) {
                // Example with a 1080x1920 group and a 400x300 child: left -308, top 1428, right
                // 92, bottom 1728. That puts the child more than half its width past the left
                // edge, 192 px above the bottom.
                view.layout(0 - view.getMeasuredWidth() / 2 - screenWidth / 10,
                        screenHeight - view.getMeasuredHeight() - screenHeight / 10,
                        view.getMeasuredWidth() / 2 - screenWidth / 10, screenHeight - screenHeight / 10);
            } else if (i == 2) {
                // Mirror of child 1: with the same sizes, it spans 988 to 1388 horizontally, past
                // the right edge.
                view.layout(screenWidth - view.getMeasuredWidth() / 2 + screenWidth / 10, screenHeight - view.getMeasuredHeight() - screenHeight / 10,
                        screenWidth + view.getMeasuredWidth() / 2 + screenWidth / 10, screenHeight - screenHeight / 10);
            } else if (i == 3 || i == 4) {
                // Centered horizontally and raised 50 px from center. For example, a 400x300 child
                // in 1080x1920 gets 340, 760, 740, 1060; children 3 and 4 overlap when they have
                // the same size.
                view.layout((screenWidth - view.getMeasuredWidth()) / 2, (screenHeight - view.getMeasuredHeight()) / 2 - 50,
                        (screenWidth - view.getMeasuredWidth()) / 2 + view.getMeasuredWidth(), (screenHeight - view.getMeasuredHeight()) / 2 + view.getMeasuredHeight() - 50);
            }
        }
    }
}
