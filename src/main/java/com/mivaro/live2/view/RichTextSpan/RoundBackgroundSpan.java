/*
 * Draws a span's text in white, slightly smaller, centred on a filled rounded rectangle of the
 * given colour, and reserves extra width for the corners.
 */
package com.mivaro.live2.view.RichTextSpan;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.pp.sports.utils.DensityUtils;

/**
 * 设置圆角背景
 */

public class RoundBackgroundSpan extends ReplacementSpan {

    private int backgroundColor;
    /**
     * Also used as horizontal padding: getSize adds it once on each side.
     */
    private int cornerRadius;//圆角大小  单位px
    private int textWidth;

    public RoundBackgroundSpan(int bgColor, int raius) {
        super();
        backgroundColor = bgColor;
        cornerRadius = raius;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Example: text measuring 40px with radius 6 gives 52px. The value is cached for draw,
        // which relies on getSize having run for the same text first.
        textWidth = (int) (paint.measureText(text, start, end) + cornerRadius * 2);
        return textWidth;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        paint.setColor(backgroundColor);
        paint.setAntiAlias(true);
        // The box spans from the font's ascent to its descent around the baseline, not the full
        // line from top to bottom.
        RectF rectF = new RectF(x, y + paint.ascent(), x + textWidth, y + paint.descent());
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        paint.setColor(Color.WHITE);
        // The shared paint keeps the white colour and the reduced size after this call.
        paint.setTextSize(paint.getTextSize() - DensityUtils.dp2px(2)); //比描述文字小
        int len = (int) paint.measureText(text, start, end);
        // Centred horizontally in the box by its width at the reduced size, with the baseline
        // raised 2px.
        canvas.drawText(text, start, end, x + (rectF.width() - len) / 2, y - 2, paint);
    }
}
