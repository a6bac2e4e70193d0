/*
 * Draws a translucent black bar with rounded ends, anchored to the right edge, whose width is the
 * view width times fraction. startZoom animates fraction and redraws on each frame. A new zoom
 * cancels the one in flight, and the listener hears only about runs that end without being
 * cancelled.
 */
package com.mivaro.live2.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round backdrop that grows from nothing to its full size (startZoom(ZOOM_IN, ms)) or shrinks
 * away (ZOOM_OUT); the listener is told when the animation ends.
 */
public class RoundZoomAnimView extends View {

    public static final int ZOOM_IN = 1;
    public static final int ZOOM_OUT = 2;

    public interface ZoomAnimEndListener {
        void onAnimEnd();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts at 1, so the bar is drawn at full size before any animation runs.
     */
    private float fraction = 1f;
    private ZoomAnimEndListener listener;
    private ValueAnimator animator;

    public RoundZoomAnimView(Context context) {
        this(context, null);
    }

    public RoundZoomAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.argb(153, 0, 0, 0));
    }

    public void setAnimationEndListener(ZoomAnimEndListener listener) {
        this.listener = listener;
    }

    public void startZoom(int mode, int duration) {
        if (animator != null) {
            // Cancelling calls onAnimationCancel and then onAnimationEnd on the old run; its
            // cancelled flag stops that run from calling the listener.
            animator.cancel();
        }
        // Any mode other than ZOOM_IN animates from 1 down to 0.
        float from = mode == ZOOM_IN ? 0f : 1f;
        float to = mode == ZOOM_IN ? 1f : 0f;
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Each run gets its own listener, so this flag belongs to one run only.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && listener != null) {
                    listener.onAnimEnd();
                }
            }
        });
        animator.start();
    }

    public float getZoomFraction() {
        return fraction;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth() * fraction;
        // At fraction 0 the width is 0 and nothing is drawn.
        if (w <= 0) {
            return;
        }
        // Example: width 200 and fraction 0.25 give w 50 and left 150. A corner radius of h/2
        // makes the ends semicircles.
        float left = getWidth() - w;
        canvas.drawRoundRect(left, 0, getWidth(), h, h / 2, h / 2, paint);
    }
}
