/*
 * An ImageSpan that can center an inline image vertically on the surrounding text when built with
 * alignment 2, while baseline and bottom alignment keep their usual placement. getSize sets the
 * line metrics from the drawable height for every alignment, and draw translates the canvas to the
 * chosen position.
 */
package com.mivaro.live2.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class VerticalImageSpan extends ImageSpan {
    private static final int ALIGN_CENTER = 2;

    public VerticalImageSpan(Drawable b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    public VerticalImageSpan(Context c, int imageId) {
        super(c, imageId);
    }

    public VerticalImageSpan(Context c, int imageId, int verticalAlignment) {
        super(c, imageId, verticalAlignment);
    }

    /**
     * 重写方法，实现图片与文字上下居中对齐
     * top为上边的文字的顶部，bottom为当前文字的底部，y为当前文字的baseline
     * x为图片绘制的横坐标
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        int transY = bottom - b.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= fmPaint.descent;
        } else if (mVerticalAlignment == ALIGN_CENTER) {
            // Centers the drawable on the text's vertical midpoint: e.g. y=40, ascent=-30,
            // descent=8 gives midpoint 29, and a drawable 20 high is drawn from 19 to 39.
            transY = (y + fmPaint.descent + y + fmPaint.ascent) / 2 - b.getBounds().bottom / 2;
        }
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // Makes the reserved height equal the drawable height, shifted up by a quarter of the
            // font height: drawable 40 and font 20 give ascent -25 and descent 15.
            fm.ascent = -drHeight / 2 - fontHeight / 4;
            fm.descent = drHeight / 2 - fontHeight / 4;
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }

        return rect.right;
    }
}
