/*
 * Ignores the baseline y and places the drawable by translating the canvas between save and
 * restore.
 */
package com.mivaro.sports.modulepublic.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ImageSpan;

/** A bitmap span drawn centred on the middle of the text line it sits in. */
public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        android.graphics.drawable.Drawable d = getDrawable();
        canvas.save();
        // Line-box centre minus half the drawable height: top 10, bottom 50 and height 20 give 10
        // + 20 - 10 = 20.
        int transY = top + (bottom - top) / 2 - d.getBounds().height() / 2;
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
