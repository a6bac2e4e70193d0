/*
 * Ties the spinner's endless rotation to this view's visibility and window attachment: making it
 * visible or attaching it starts a fresh rotation, and hiding or detaching clears it.
 */
package com.mivaro.sports.modulepublic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mivaro.live.R;

/**
 * A centred spinner that turns while the view is shown and stops when hidden.
 */
public class LoadingView extends FrameLayout {

    private final ImageView circle;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circle = new ImageView(context);
        circle.setImageResource(R.drawable.mp_loading_circle);
        addView(circle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        updateSpin();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the spin that a detach cleared, e.g. when the view is added to a window again.
        updateSpin();
    }

    @Override
    protected void onDetachedFromWindow() {
        circle.clearAnimation();
        super.onDetachedFromWindow();
    }

    private void updateSpin() {
        // Guards any call that arrives before the constructor has assigned circle.
        if (circle == null) {
            return;
        }
        if (getVisibility() == View.VISIBLE) {
            // One full turn per second around the image's centre, linear so the speed stays even,
            // repeated until cleared; each call starts a new animation that replaces the old one.
            RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setDuration(1000);
            rotate.setInterpolator(new LinearInterpolator());
            circle.startAnimation(rotate);
        } else {
            circle.clearAnimation();
        }
    }

    public boolean isLoading() {
        // Reflects only this view's own visibility flag, not whether a parent hides it.
        return getVisibility() == View.VISIBLE;
    }
}
