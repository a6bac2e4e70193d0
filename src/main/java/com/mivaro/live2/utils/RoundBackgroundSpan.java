/*
 * Draws the spanned text over a rounded rectangle in its own background color, with the text in
 * its own color. getSize widens the span by horizontalPadding so the layout leaves room for the
 * box, and draw centers the text vertically in the line and pads the box on all four sides.
 */
package com.mivaro.live2.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.ReplacementSpan;

/**
 * 背景圆角的span
 *
 */
public class RoundBackgroundSpan extends ReplacementSpan {
    private int textColor;
    private int backgroundColor;
    private float radius;
    private float horizontalPadding;
    private float verticalPadding;

    public RoundBackgroundSpan(int textColor, int backgroundColor, float radiusdp, float horizontalPadding, float verticalPadding) {
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.radius = radiusdp;
        this.horizontalPadding = horizontalPadding;
        this.verticalPadding = verticalPadding;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence charSequence, int i, int i1, @Nullable Paint.FontMetricsInt fontMetricsInt) {
        // Width is the measured text plus the whole horizontalPadding, cut to int; the font
        // metrics are left untouched, so the line does not grow for verticalPadding.
        return (int) (paint.measureText(charSequence, i, i1) + horizontalPadding);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        int oldColor = paint.getColor();
        float stringHeight = paint.getFontMetrics().bottom - paint.getFontMetrics().top;
        // Centers the font's full height in the line: a 40 px line with a 30 px font height gives
        // 5, so baseLine lands 5 px above bottom, at the bottom of the text block.
        float paddingToTop = (bottom - top - stringHeight) / 2;
        float baseLine = bottom - paddingToTop;
        // The font metric bottom lies below the baseline, so subtracting it from the block bottom
        // gives the y that drawText expects.
        float baseLineToTextBaseLine = baseLine - paint.getFontMetrics().bottom;
        paint.setColor(backgroundColor);
        RectF rect = new RectF(x,
                top + paddingToTop - verticalPadding,
                x + paint.measureText(charSequence, start, end) + horizontalPadding,
                baseLine + verticalPadding);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(textColor);
        // Shifted by half the padding so the text sits in the middle of the width reserved in
        // getSize.
        canvas.drawText(charSequence, start, end, x + horizontalPadding / 2, baseLineToTextBaseLine, paint);
        // The caller's color is put back because the paint is shared with the rest of the text.
        paint.setColor(oldColor);

    }
}
