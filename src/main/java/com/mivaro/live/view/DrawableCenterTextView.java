/*
 * Shifts a TextView's drawing right so that its left drawable, the padding after it and the text
 * sit centred as one block. Views without a left drawable draw as usual.
 */
package com.mivaro.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView whose left drawable and text are centred together as one group (a plain TextView keeps
 * the drawable at the left edge).
 */
public class DrawableCenterTextView extends AppCompatTextView {

    public DrawableCenterTextView(Context context) {
        this(context, null);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            // Only the left drawable (index 0) is measured; the width is that of the whole text on
            // one line.
            float textWidth = getPaint().measureText(getText().toString());
            float bodyWidth = textWidth + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            float free = getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth;
            canvas.save();
            // For example, width 300, paddings 10 and 10, text 100, drawable 24 and drawable
            // padding 6 give a body of 130 and 150 free, so everything moves 75 right. Content
            // wider than the space is not moved left.
            canvas.translate(Math.max(0, free / 2), 0);
            super.onDraw(canvas);
            canvas.restore();
            return;
        }
        super.onDraw(canvas);
    }
}
