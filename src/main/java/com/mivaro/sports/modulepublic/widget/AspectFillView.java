package com.mivaro.sports.modulepublic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container that keeps a width:height ratio: its height follows its width (e.g. 16:9 for video).
 * A ratio of 0 or less leaves the measured size as the layout gives it.
 */
public class AspectFillView extends FrameLayout {

    private float ratio;

    public AspectFillView(Context context) {
        this(context, null);
    }

    public AspectFillView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Width divided by height, e.g. 16f / 9f. */
    public void setWidthHeigthRatio(float ratio) {
        if (this.ratio != ratio) {
            this.ratio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) (width / ratio + 0.5f);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
