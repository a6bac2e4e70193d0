/*
 * Keeps the remaining milliseconds in one field, which a CountDownTimer updates every second and
 * onDraw reads. setTime or start builds a fresh timer from that value, cancel and reset stop it,
 * and detaching from the window cancels it. Drawing turns the value into digit groups through
 * getTimeParts and lays out rounded boxes and colon separators from left to right. The size
 * setters request a new layout because onMeasure derives the size from the number of boxes.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

/**
 * Count-down shown as digit boxes "HH:MM:SS" (or "MM:SS" without hours). setTime(ms) sets the
 * remaining time and starts counting; at zero the OnFinishListener is told once.
 * Primary colour fills the hour box, secondary the minute/second boxes; digits and separators have
 * their own colours; setItemSize gives a box's size in dp.
 */
public class CountDownView extends View {

    public interface OnFinishListener {
        void onFinish();
    }

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;
    private int primaryColor = Color.rgb(254, 74, 70);
    private int secondaryColor = Color.rgb(254, 74, 70);
    private int digitColor = Color.WHITE;
    private int separatorColor = Color.rgb(254, 74, 70);
    private float itemWidth;
    private float itemHeight;
    private boolean showHour = true;
    private long remaining;
    private CountDownTimer timer;
    private OnFinishListener onFinishListener;
    /**
     * A tag stored for the caller; the view itself never reads it.
     */
    private String questionId;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        itemWidth = 20 * density;
        itemHeight = 20 * density;
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTime(long millis) {
        // Negative input counts as zero, which cancels any running timer instead of starting one.
        remaining = Math.max(0, millis);
        invalidate();
        if (remaining > 0) {
            start();
        } else {
            cancel();
        }
    }

    public long getCountDownTime() {
        return remaining;
    }

    public void start() {
        // Replacing any existing timer keeps two timers from updating the same field; because
        // cancel does not reset the remaining time, start after cancel resumes from the last
        // ticked value.
        cancel();
        if (remaining <= 0) {
            return;
        }
        timer = new CountDownTimer(remaining, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remaining = millisUntilFinished;
                invalidate();
            }

            @Override
            public void onFinish() {
                remaining = 0;
                // The field is cleared first so cancel skips a finished timer. The listener is
                // called only here, so cancel and reset never report a finish.
                timer = null;
                invalidate();
                if (onFinishListener != null) {
                    onFinishListener.onFinish();
                }
            }
        };
        timer.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /** Stops counting and shows zero. */
    public void reset() {
        cancel();
        remaining = 0;
        invalidate();
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.onFinishListener = listener;
    }

    public void setPrimaryColor(int r, int g, int b) {
        primaryColor = Color.rgb(r, g, b);
        invalidate();
    }

    public void setSecondaryColor(int r, int g, int b) {
        secondaryColor = Color.rgb(r, g, b);
        invalidate();
    }

    public void setDigitColor(int r, int g, int b) {
        digitColor = Color.rgb(r, g, b);
        invalidate();
    }

    public void setSeparatorColor(int r, int g, int b) {
        separatorColor = Color.rgb(r, g, b);
        invalidate();
    }

    public void setItemSize(float widthDp, float heightDp) {
        itemWidth = widthDp * density;
        itemHeight = heightDp * density;
        requestLayout();
    }

    public void setShowHour(boolean showHour) {
        this.showHour = showHour;
        requestLayout();
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionId() {
        return questionId;
    }

    /** The digit groups shown now, e.g. {"01","05","09"}. */
    public String[] getTimeParts() {
        // Rounds up to whole seconds, so 200 ms still shows one second and zero appears only at
        // the end. For example, 3,725,000 ms gives 3725 s, which becomes {"01","02","05"}.
        long secs = (remaining + 999) / 1000;
        long h = secs / 3600;
        long m = (secs % 3600) / 60;
        long s = secs % 60;
        if (showHour) {
            return new String[]{two(h), two(m), two(s)};
        }
        // Without the hour box, hours fold into the minutes: 3725 s gives {"62","05"}, and more
        // than 99 minutes shows three digits.
        return new String[]{two(h * 60 + m), two(s)};
    }

    private static String two(long v) {
        return v < 10 ? "0" + v : String.valueOf(v);
    }

    /**
     * A separator slot is half a box wide; measuring and drawing both use this value, so the two
     * agree.
     */
    private float separatorWidth() {
        return itemWidth / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int groups = showHour ? 3 : 2;
        // For example, with hours shown and 20dp boxes at density 2, the width is 3*40 + 2*20 =
        // 160 px plus padding.
        int w = (int) (groups * itemWidth + (groups - 1) * separatorWidth()) + getPaddingLeft() + getPaddingRight();
        int h = (int) itemHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDetachedFromWindow() {
        cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String[] parts = getTimeParts();
        float x = getPaddingLeft();
        float top = getPaddingTop();
        float radius = 2 * density;
        textPaint.setTextSize(itemHeight * 0.6f);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Centres the digits vertically. Ascent is negative, so subtracting half of ascent plus
        // descent moves the baseline down from the box centre to where the glyphs sit balanced.
        float baseline = top + itemHeight / 2 - (fm.ascent + fm.descent) / 2;
        for (int i = 0; i < parts.length; i++) {
            // Only the first box, and only when hours are shown, takes the primary colour; without
            // hours every box uses the secondary colour.
            boxPaint.setColor(i == 0 && showHour ? primaryColor : secondaryColor);
            rect.set(x, top, x + itemWidth, top + itemHeight);
            canvas.drawRoundRect(rect, radius, radius, boxPaint);
            textPaint.setColor(digitColor);
            canvas.drawText(parts[i], x + itemWidth / 2, baseline, textPaint);
            x += itemWidth;
            if (i < parts.length - 1) {
                textPaint.setColor(separatorColor);
                canvas.drawText(":", x + separatorWidth() / 2, baseline, textPaint);
                x += separatorWidth();
            }
        }
    }
}
