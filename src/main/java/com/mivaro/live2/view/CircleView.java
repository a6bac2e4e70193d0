/*
 * Draws a faint full-circle track with a red arc over it whose sweep is the stored fraction.
 * setPercent clamps the value and asks for a redraw, and onDraw works out the oval from the view's
 * bounds on every pass.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress ring: setPercent(0..1) fills that share of the ring clockwise from the top (the
 * prop combo count-down runs it down to 0).
 */
public class CircleView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float percent;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 3dp in pixels, and both paints use it so the arc sits exactly on the
        // track.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.argb(80, 255, 255, 255));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.rgb(254, 74, 70));
    }

    public void setPercent(float percent) {
        // Clamped to 0..1, so 1.4 draws a full ring and -0.2 an empty one.
        this.percent = Math.max(0f, Math.min(1f, percent));
        invalidate();
    }

    public float getPercent() {
        return percent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by half the stroke, because a stroke is centred on its path; this
        // keeps it inside the padded bounds instead of clipped at the edges.
        float half = arcPaint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawOval(oval, trackPaint);
        // Starting at -90 degrees puts the start at the top, and a positive sweep runs clockwise:
        // 0.25 sweeps 90 degrees, to the right-hand side.
        canvas.drawArc(oval, -90f, 360f * percent, false, arcPaint);
    }
}
