/*
 * Applies one typeface to the paint for both measuring and drawing, so the layout's metrics match
 * the glyphs that get painted.
 */
package com.mivaro.live2.utils;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/** Draws the spanned text in the given typeface (e.g. the digits font of amounts). */
public class TypefaceSpan extends MetricAffectingSpan {

    private final Typeface typeface;

    public TypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        apply(tp);
    }

    @Override
    public void updateMeasureState(TextPaint tp) {
        apply(tp);
    }

    /**
     * With a null typeface the paint is left untouched; otherwise the subpixel flag is OR-ed into
     * the flags the paint already has.
     */
    private void apply(Paint paint) {
        if (typeface != null) {
            paint.setTypeface(typeface);
            paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
    }
}
