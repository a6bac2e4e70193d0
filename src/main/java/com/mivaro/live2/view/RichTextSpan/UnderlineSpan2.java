/*
 * A replacement span that draws its text in its own colour and a separate line under the line box,
 * with a configurable offset and stroke width.
 */
package com.mivaro.live2.view.RichTextSpan;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.ReplacementSpan;

public class UnderlineSpan2 extends ReplacementSpan {
    private int textColor;
    private int lineColor;
    private int strokeWidth = 0;
    private int lineOffset = 0;

    public UnderlineSpan2(final int textColor, final int lineColor, int lineOffset, int strokeWidth) {
        this.textColor = textColor;
        this.lineColor = lineColor;
        this.lineOffset = lineOffset;
        this.strokeWidth = strokeWidth;
    }

    @Override
    public int getSize(@NonNull final Paint paint, final CharSequence text, final int start, final int end, @Nullable final Paint.FontMetricsInt fm) {
        int width = (int) paint.measureText(text, start, end);
        // Reserves 10px beyond the text, so 30px of text takes 40px; fm is left untouched, so the
        // line height does not change.
        return width + 10;
    }

    @Override
    public void draw(@NonNull final Canvas canvas, final CharSequence text, final int start,
                     final int end, final float x, final int top, final int y, final int bottom, @NonNull final Paint paint) {
        paint.setColor(textColor);
        int size = (int) paint.measureText(text, start, end);
        // The text uses the paint's current size and style with only the colour replaced; the
        // colour and stroke width stay changed on the paint afterwards.
        canvas.drawText(text, start, end, x, y, paint);
        paint.setColor(lineColor);
        paint.setStrokeWidth(strokeWidth);
        // The line covers only the text width, not the extra 10px, and sits at bottom plus
        // lineOffset, so a positive offset draws below the line's bottom.
        canvas.drawLine(x, bottom + lineOffset, x + size, bottom + lineOffset, paint);
    }
}
