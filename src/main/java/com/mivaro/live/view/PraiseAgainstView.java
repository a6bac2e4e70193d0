/*
 * Draws the support bar as a rounded strip in the guest colour, then paints the home share over
 * its left part. onMeasure gives a default height of 6 dp. setSupportNum and supportedSide feed
 * onDraw, which gets the split from getHomeRatio.
 */
package com.mivaro.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.mivaro.live.R;

/**
 * The support bar between two teams: the home part (left) and the guest part (right) take the
 * width in proportion to their support counts; with no support at all each takes half.
 */
public class PraiseAgainstView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    protected int homeNum;
    protected int guestNum;
    /** The side the user supports: 0 home, 1 guest, -1 none. */
    protected int supportedSide = -1;

    public PraiseAgainstView(Context context) {
        this(context, null);
    }

    public PraiseAgainstView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSupportNum(int homeNum, int guestNum) {
        // Negative counts become 0, which keeps the ratio between 0 and 1.
        this.homeNum = Math.max(0, homeNum);
        this.guestNum = Math.max(0, guestNum);
        invalidate();
    }

    public int getHomeNum() {
        return homeNum;
    }

    public int getGuestNum() {
        return guestNum;
    }

    /** The home part's share of the bar, 0 to 1. */
    public float getHomeRatio() {
        int total = homeNum + guestNum;
        // For example, 30 home and 10 guest give 0.75.
        return total == 0 ? 0.5f : homeNum / (float) total;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                getResources().getDisplayMetrics());
        // The width comes from the parent; the height is 6 dp unless the parent's spec sets or
        // caps it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2;
        float split = width * getHomeRatio();
        int home = getResources().getColor(R.color.praise_home_bar);
        int guest = getResources().getColor(R.color.praise_guest_bar);
        paint.setColor(guest);
        // setAlpha must follow setColor, because setColor replaces the alpha. The side the user
        // did not support is dimmed to 150.
        paint.setAlpha(supportedSide == 0 ? 150 : 255);
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // A ratio of 0 leaves only the guest strip.
        if (split > 0) {
            paint.setColor(home);
            paint.setAlpha(supportedSide == 1 ? 150 : 255);
            rect.set(0, 0, split, height);
            canvas.drawRoundRect(rect, radius, radius, paint);
            // Squares off the home part's right end where it meets the guest part. For example, a
            // width of 200, a height of 6 and a ratio of 0.75 give a split at 150, with radius 3
            // filling 147 to 150. This is skipped when the split is within the rounded cap or
            // spans the full width.
            if (split > radius && split < width) {
                canvas.drawRect(split - radius, 0, split, height, paint);
            }
        }
    }
}
