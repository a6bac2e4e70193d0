/*
 * Builds the refresh header in code (a spinner icon and a hint line) and follows the library's
 * callbacks. While the user drags, the hint flips between pull and release and the icon turns with
 * the drag. Once the refresh begins the icon spins; on completion it stops and shows done, and on
 * reset it goes back to the pull hint.
 */
package com.mivaro.sports.modulepublic.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrUIHandler;
import com.chanven.lib.cptr.indicator.PtrIndicator;
import com.mivaro.live.R;

/**
 * Pull-to-refresh header: a spinner and a hint that follows the pull (pull / release / refreshing
 * / done). Added with setHeaderView and registered with addPtrUIHandler.
 */
public class RefreshHeader extends FrameLayout implements PtrUIHandler {

    private final ImageView circle;
    private final TextView title;
    private final View content;

    public RefreshHeader(Context context) {
        this(context, null);
    }

    public RefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp: 12 dp padding above and below, and 8 dp between the icon and the
        // text.
        float d = getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.HORIZONTAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (12 * d);
        box.setPadding(0, pad, 0, pad);
        circle = new ImageView(context);
        circle.setImageResource(R.drawable.mp_loading_circle);
        box.addView(circle);
        title = new TextView(context);
        title.setTextColor(ContextCompat.getColor(context, R.color.mp_text_grey));
        title.setTextSize(12);
        title.setPadding((int) (8 * d), 0, 0, 0);
        title.setText(R.string.mp_pull_to_refresh);
        box.addView(title);
        content = box;
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Colours the whole header behind the content box.
     */
    public void setHeadBackground(int color) {
        setBackgroundColor(color);
    }

    private void startSpin() {
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(1000);
        rotate.setInterpolator(new LinearInterpolator());
        // One turn per second around the icon's centre, linear and repeated until onUIReset or
        // onUIRefreshComplete clears it.
        circle.startAnimation(rotate);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // Stops any spin left from a refresh and resets the hint for the next pull.
        circle.clearAnimation();
        title.setText(R.string.mp_pull_to_refresh);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        title.setText(R.string.mp_pull_to_refresh);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        title.setText(R.string.mp_refreshing);
        startSpin();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        circle.clearAnimation();
        title.setText(R.string.mp_refresh_done);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        // Only finger-driven moves update the header; positions reached while it springs back or
        // refreshes are ignored, so they don't overwrite the refreshing or done text.
        if (!isUnderTouch || indicator == null) {
            return;
        }
        int offset = indicator.getOffsetToRefresh();
        int pos = indicator.getCurrentPosY();
        title.setText(pos >= offset ? R.string.mp_release_to_refresh : R.string.mp_pull_to_refresh);
        // The icon turns one full circle per refresh distance: with offset 100 and position 50 it
        // sits at 180 degrees under the pull hint, and at 120 it reaches 432 degrees under the
        // release hint. A zero offset leaves it at 0 instead of dividing.
        circle.setRotation(offset > 0 ? 360f * pos / offset : 0f);
    }
}
