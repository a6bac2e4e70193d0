/*
 * Builds the same dot frame and flicker as TreasureFlowLightView with smaller sizes: 13 dp dots, a
 * 23 dp top inset and a 40 dp horizontal offset. The first layout adds 10 dots on the left, 9 on
 * the right and 10 along the bottom. setType colours them, start() flips even and odd dots between
 * full and half opacity every 500 ms, and stop() ends that loop and restores full opacity. Its
 * TYPE constants are the ones TreasureBoxTaskItemView passes to its lights.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.mivaro.live.R;
import com.mivaro.videoplayer.util.ScreenUtils;

public class TreasureHorizontalFlowLightView extends RelativeLayout {
    private int dotSize = ScreenUtils.dp2px(13);
    private int edgeMargin = ScreenUtils.dp2px(23);
    /**
     * Guards onLayout so the dots are created once, whatever later layout passes happen.
     */
    private boolean laidOut = false;
    /**
     * Alpha for even and odd dots on the next tick; swapped after every tick.
     */
    private float brightAlpha = 1.0f;
    private float dimAlpha = 0.5f;
    private boolean stopped;
    private int flowType;
    /**
     * Colour codes accepted by setType; anything else is drawn yellow.
     */
    public static final int TYPE_YELLOW = 35;
    public static final int TYPE_BLUE = 36;
    public static final int TYPE_GREEN = 37;

    public TreasureHorizontalFlowLightView(Context context) {
        super(context);
    }

    public TreasureHorizontalFlowLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TreasureHorizontalFlowLightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (laidOut) {
            return;
        }
        laidOut = true;
        // Nine gaps share the height left after both insets and ten dots, e.g. height 700, dot 39,
        // inset 69 gives (700-138-390)/9 = 19 by integer division.
        int topBottomGrap = (getMeasuredHeight() - 2 * edgeMargin - 10 * dotSize) / 9;
        int topBottomOffset = ScreenUtils.dp2px(40);
        // Eleven gaps share the width left after ten dots and the 40 dp offset; bottom dots start
        // one dot width from the left.
        int leftRightGrap = (getMeasuredWidth() - 10 * dotSize - topBottomOffset) / 11;
        for (int i = 0; i < 10; i++) {
            View child = new View(getContext());
            LayoutParams layoutParams = new LayoutParams(dotSize, dotSize);
            layoutParams.addRule(ALIGN_PARENT_LEFT);
            layoutParams.topMargin = edgeMargin + (dotSize + topBottomGrap) * i;
            addView(child, layoutParams);
        }

        for (int i = 0; i < 9; i++) {
            View child = new View(getContext());
            LayoutParams layoutParams = new LayoutParams(dotSize, dotSize);
            layoutParams.addRule(ALIGN_PARENT_RIGHT);
            layoutParams.topMargin = edgeMargin + (dotSize + topBottomGrap) * i;
            addView(child, layoutParams);
        }

        for (int i = 0; i < 10; i++) {
            View child = new View(getContext());
            LayoutParams layoutParams = new LayoutParams(dotSize, dotSize);
            layoutParams.addRule(ALIGN_PARENT_BOTTOM);
            layoutParams.leftMargin = dotSize + (dotSize + leftRightGrap) * i;
            addView(child, layoutParams);
        }

        setType(flowType);
    }

    /**
     * Before the first layout there are no children, so only flowType is stored and onLayout
     * applies it.
     */
    public void setType(int type) {
        this.flowType = type;
        int resId = R.drawable.treasure_yellow_dot;
        switch (type) {
            case TYPE_YELLOW:
                resId = R.drawable.treasure_yellow_dot;
                break;
            case TYPE_BLUE:
                resId = R.drawable.treasure_blue_dot;
                break;
            case TYPE_GREEN:
                resId = R.drawable.treasure_green_dot;
                break;
        }
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setBackgroundResource(resId);
            }
        }
    }

    public void start() {
        stopped = false;
        scheduleFlicker();
    }

    /**
     * Posts the next tick first, then sets the alpha of the dots, so the loop continues until
     * stopped is set.
     */
    private void scheduleFlicker() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!stopped) {
                    start();
                }
            }
        }, 500);
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                if (i % 2 == 0) {
                    getChildAt(i).setAlpha(brightAlpha);
                } else {
                    getChildAt(i).setAlpha(dimAlpha);
                }
            }
        }
        // The swap makes even and odd dots trade brightness on every tick.
        float temp = brightAlpha;
        brightAlpha = dimAlpha;
        dimAlpha = temp;
    }

    /**
     * Restores every dot to full opacity; a pending tick sees stopped and ends the loop.
     */
    public void stop() {
        stopped = true;
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setAlpha(1);
            }
        }
    }
}
