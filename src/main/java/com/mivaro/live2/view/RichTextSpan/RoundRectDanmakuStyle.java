/*
 * Extends the danmaku library's spanned cache stuffer to paint a rounded pill behind a danmaku,
 * choosing the style from its tag. Three paints are created once and reused across draws. The
 * alpha field, set through setAlpha, scales every colour's alpha channel at draw time. clearCache
 * resets text and tag, so a recycled item draws no background until a new tag is assigned.
 */
package com.mivaro.live2.view.RichTextSpan;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;

import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * 带圆角背景的弹幕样式。
 */

public class RoundRectDanmakuStyle extends SpannedCacheStuffer {

    /**
     * Receives a new LinearGradient on every tag "1" draw, sized to that danmaku.
     */
    private Paint gradientPaint;
    private Paint fillPaint;
    private Paint strokePaint;
    /**
     * Multiplier for the alpha channels; at 1 the tag "0" stroke has alpha 200, so values above
     * 1.275 push it past 255.
     */
    private float alpha = 1f;

    /**
     * Draws a pill background behind a danmaku whose tag is "1" (gradient) or "0" (white fill plus
     * white stroke). Any other tag gets no background.
     */
    public RoundRectDanmakuStyle() {
        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        // These starting colours are overwritten on every tag "0" draw, so the draw-time values
        // are what shows.
        fillPaint.setColor(Color.parseColor("#20000000"));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.parseColor("#C8FFFFFF"));
        strokePaint.setStrokeWidth(2f);
        gradientPaint.setAntiAlias(true);
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
    }

    protected void drawBackground(BaseDanmaku danmu, Canvas canvas, float
            left, float top) {
        // tag is cast to CharSequence, so it must be null or a CharSequence; null or empty means
        // no background.
        if (TextUtils.isEmpty((CharSequence) danmu.tag)) {
            return;
        }
        if ("1".equals(danmu.tag)) {
            // The gradient runs diagonally from the local origin to the item's paint size with
            // MIRROR tiling; at alpha 0.5 the end alphas become 55 and 15.
            LinearGradient mLinearGradient = new LinearGradient(0, 0, (int) danmu.paintWidth, (int) danmu.paintHeight,
                    Color.argb((int) (alpha * 110), 255, 192, 79),
                    Color.argb((int) (alpha * 30), 255, 193, 80), Shader.TileMode.MIRROR);
            gradientPaint.setShader(mLinearGradient);
            RectF rectF = new RectF((int) left, (int) top, (int) left + (int) danmu
                    .paintWidth, (int) top + (int) danmu.paintHeight);
            // A corner radius equal to the full height rounds the ends completely, giving a pill
            // shape.
            canvas.drawRoundRect(rectF, rectF.height(), rectF.height(), gradientPaint);
        } else if ("0".equals(danmu.tag)) {
            strokePaint.setColor(Color.argb((int) (alpha * 200), 255, 255, 255));
            fillPaint.setColor(Color.argb((int) (alpha * 35), 255, 255, 255));
            RectF rectF = new RectF((int) left, (int) top, (int) left + (int) danmu
                    .paintWidth, (int) top + (int) danmu.paintHeight);
            // The fill is drawn first and the 2px stroke over it, so the outline stays on top.
            canvas.drawRoundRect(rectF, rectF.height(), rectF.height(), fillPaint);
            canvas.drawRoundRect(rectF, rectF.height(), rectF.height(), strokePaint);
        }
    }

    @Override
    public void clearCache(BaseDanmaku data) {
        // Clears text and tag before the parent handles the item. After this, the draw method above
        // returns early for the item unless tag is set again.
        data.text = "";
        data.tag = null;
        super.clearCache(data);
    }

    /**
     * Takes effect on the next drawBackground; it neither redraws nor touches cached items.
     */
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }
}
