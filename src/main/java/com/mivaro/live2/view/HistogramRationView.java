/*
 * Draws two bars side by side: the left bar for value and the right bar for maxValue, separated by
 * a gap of space pixels. The larger value fills the full height, and the smaller bar is scaled in
 * proportion to it. A side that is 0 gets a 10 px stub instead of nothing. setValues stores both
 * numbers and requests a redraw.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.mivaro.live.R;
import com.mivaro.videoplayer.util.ScreenUtils;

public class HistogramRationView extends View {

    private int leftColor = 0xfffd4440;
    private int rightColor = 0xff409dfd;
    private double value = 1;
    private double maxValue = 1;
    /**
     * Default gap between the bars. The XML attribute can override it.
     */
    private int space = ScreenUtils.dp2px(5);
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HistogramRationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray params = context.obtainStyledAttributes(attrs, R.styleable.HistogramRationView);
            leftColor = params.getColor(R.styleable.HistogramRationView_left_color, 0xfffd4440);
            rightColor = params.getColor(R.styleable.HistogramRationView_right_color, 0xff409dfd);
            // Falls back to the 5 dp default gap when the attribute is not set.
            space = (int) params.getDimension(R.styleable.HistogramRationView_space, space);
            params.recycle();
        }
    }

    public HistogramRationView(Context context) {
        this(context, null);
    }

    public HistogramRationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        // Equal values give two full-height bars, or two 10 px stubs when both are 0.
        if (value == maxValue) {
            paint.setColor(leftColor);
            double height1 = value == 0 ? 10 : height;
            // The integer division splits the width around the gap. For example, width 101 with
            // space 10 gives a left bar ending at x=45 and a right bar starting at x=55.
            canvas.drawRect(0, (float) (height - height1), (width - space) / 2, height, paint);
            paint.setColor(rightColor);
            canvas.drawRect((width + space) / 2, (float) (height - height1), width, height, paint);
        } else if (value > maxValue) {
            paint.setColor(leftColor);
            canvas.drawRect(0, 0, (width - space) / 2, height, paint);
            paint.setColor(rightColor);
            if (maxValue != 0) {
                // The top edge sits at height*(value-maxValue)/value, so the bar is
                // height*maxValue/value tall. For example, height 100, value 4 and maxValue 1 give
                // top 75 and a bar 25 px tall.
                canvas.drawRect((width + space) / 2, (float) (height * 1.0 * (value - maxValue) / value), width, height, paint);
            } else {
                canvas.drawRect((width + space) / 2, height - 10, width, height, paint);
            }
        } else {
            paint.setColor(leftColor);
            if (value != 0) {
                // Mirror of the case above: the left bar is height*value/maxValue tall. For
                // example, height 100, value 1 and maxValue 4 give a bar 25 px tall.
                canvas.drawRect(0, (float) (height * 1.0 * (maxValue - value) / maxValue), (width - space) / 2, height, paint);
            } else {
                canvas.drawRect(0, height - 10, (width - space) / 2, height, paint);
            }
            paint.setColor(rightColor);
            canvas.drawRect((width + space) / 2, 0, width, height, paint);
        }
    }

    public void setValues(double value, double maxValue) {
        this.value = value;
        this.maxValue = maxValue;
        invalidate();
    }
}
