/*
 * Stores a rating from 0 to 5, which onDraw renders as five star paths. Each star is drawn grey,
 * then overlaid in gold clipped to the part of its width the rating covers. Touches map the x
 * position to a whole star count, store it through setStar, and report it to the listener only
 * when it changes. Stars are 20dp with 6dp gaps, and measuring, hit testing and drawing all use
 * these sizes.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five-star rating. setStar shows a rating (halves drawn as half stars); while clickable, a tap or
 * drag picks a whole number of stars and the listener hears the new rating.
 */
public class CustomRatingBar extends View {

    public interface OnRatingChangeListener {
        void onRatingChanged(float ratingCount);
    }

    private static final int STAR_COUNT = 5;
    private final Paint onPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint offPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private final float density;
    private float rating;
    private OnRatingChangeListener listener;

    public CustomRatingBar(Context context) {
        this(context, null);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        onPaint.setColor(Color.rgb(255, 180, 0));
        offPaint.setColor(Color.rgb(221, 221, 221));
        setClickable(true);
    }

    public void setStar(float count) {
        // Clamped to 0..5 with fractions kept, so 3.5 fills the fourth star halfway.
        rating = Math.max(0, Math.min(STAR_COUNT, count));
        invalidate();
    }

    public float getStar() {
        return rating;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    private float starSize() {
        return 20 * density;
    }

    private float gap() {
        return 6 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (STAR_COUNT * starSize() + (STAR_COUNT - 1) * gap()) + getPaddingLeft() + getPaddingRight();
        int h = (int) starSize() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Either setClickable(false) or disabling the view turns off touch rating; the constructor
        // makes the bar clickable.
        if (!isClickable() || !isEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float x = event.getX() - getPaddingLeft();
            // Each star plus its gap forms one slot, and ceil maps any x inside slot n to n stars.
            // At density 2 a slot is 52 px, so x=60 gives ceil(1.15) = 2.
            int count = (int) Math.ceil(x / (starSize() + gap()));
            // Clamping makes a touch left of the first star give 1 and one past the last give 5;
            // touch can never pick zero.
            count = Math.max(1, Math.min(STAR_COUNT, count));
            // Comparing against the stored rating means a drag notifies once per change, not on
            // every move event.
            if (count != rating) {
                setStar(count);
                if (listener != null) {
                    listener.onRatingChanged(rating);
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = starSize();
        float top = getPaddingTop();
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + gap());
            buildStar(left, top, size);
            canvas.drawPath(star, offPaint);
            // The share of star i that the rating covers: a rating of 3.5 gives 1 for i=0..2, 0.5
            // for i=3 and 0 for i=4.
            float fill = Math.max(0, Math.min(1, rating - i));
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(left, top, left + size * fill, top + size);
                canvas.drawPath(star, onPaint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float left, float top, float size) {
        star.reset();
        float cx = left + size / 2;
        float cy = top + size / 2;
        float outer = size / 2;
        // Ten points, 36 degrees apart and starting at the top, alternate between the outer tip
        // radius and an inner radius of 45% of it.
        float inner = outer * 0.45f;
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float r = k % 2 == 0 ? outer : inner;
            float px = (float) (cx + r * Math.cos(angle));
            float py = (float) (cy + r * Math.sin(angle));
            if (k == 0) {
                star.moveTo(px, py);
            } else {
                star.lineTo(px, py);
            }
        }
        star.close();
    }
}
