/*
 * Draws a circular progress ring: a translucent white track with an opaque white arc over it,
 * sized to the view. setProgress stores the clamped target. It then either sets the drawn value
 * shown to that target at once or runs a 200 ms ValueAnimator that moves shown and redraws on
 * every frame. onDraw reads only shown.
 */
package com.mivaro.imageloader.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** Round progress indicator of an image download: a ring filled to the given percent. */
public class LodingCircleView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Percent actually drawn; it trails progress while an animation runs.
     */
    private float shown;
    private int progress;
    private ValueAnimator animator;

    public LodingCircleView(Context context) {
        this(context, null);
    }

    public LodingCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both strokes are 3 dp, converted to pixels with the screen density.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.argb(90, 255, 255, 255));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.WHITE);
    }

    /** Shows progress (0..100); animate eases from the value shown now. */
    public void setProgress(int progress, boolean animate) {
        this.progress = Math.max(0, Math.min(100, progress));
        // A running animation is stopped first so two animators never write shown at the same
        // time.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Only an increase eases. Going down or staying equal jumps at once: shown 40 to 70
        // animates, while 70 to 30 snaps.
        if (!animate || this.progress <= shown) {
            shown = this.progress;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(shown, this.progress);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shown = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by half the stroke so the ring is not clipped at the view's edges.
        float half = progressPaint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawOval(oval, trackPaint);
        // Starts at twelve o'clock (-90 degrees) and sweeps clockwise; shown 25 gives a 90 degree
        // arc.
        canvas.drawArc(oval, -90, 360 * shown / 100f, false, progressPaint);
    }
}
