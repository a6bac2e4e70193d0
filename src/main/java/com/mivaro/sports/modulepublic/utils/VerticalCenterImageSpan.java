package com.mivaro.sports.modulepublic.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * A bitmap span centred on the text's midpoint between ascent and descent; the line keeps the
 * text's own height unless the bitmap is taller. Every instance draws with the shared alpha
 * (0 to 255), which the danmaku transparency setting changes.
 */
public class VerticalCenterImageSpan extends ImageSpan {

    public static int alpha = 255;

    public VerticalCenterImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            int drHeight = rect.height();
            if (drHeight > fontHeight) {
                int center = fmPaint.ascent + fontHeight / 2;
                fm.ascent = center - drHeight / 2;
                fm.descent = fm.ascent + drHeight;
            } else {
                fm.ascent = fmPaint.ascent;
                fm.descent = fmPaint.descent;
            }
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        int transY = (y + fmPaint.descent + y + fmPaint.ascent) / 2 - d.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        d.setAlpha(Math.max(0, Math.min(255, alpha)));
        d.draw(canvas);
        canvas.restore();
    }
}
