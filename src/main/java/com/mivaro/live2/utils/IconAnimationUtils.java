/*
 * Builds the prop-icon "pop" animation from two scales about the icon's centre.
 */
package com.mivaro.live2.utils;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

/** Animations of the prop icons. */
public final class IconAnimationUtils {

    private IconAnimationUtils() {
    }

    /** A short "pop": the icon grows a little and springs back to its size. */
    public static Animation createIconAnimation() {
        AnimationSet set = new AnimationSet(false);
        ScaleAnimation grow = new ScaleAnimation(1f, 1.3f, 1f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        grow.setDuration(150);
        // AnimationSet multiplies the transforms, so shrinking by 1/1.3 after growing 1.3 times
        // ends at the original size. Starting at 150 ms, right when grow ends, plays them in
        // sequence for 400 ms in all. The overshoot interpolator gives the springy finish.
        ScaleAnimation back = new ScaleAnimation(1f, 1f / 1.3f, 1f, 1f / 1.3f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        back.setStartOffset(150);
        back.setDuration(250);
        back.setInterpolator(new OvershootInterpolator());
        set.addAnimation(grow);
        set.addAnimation(back);
        return set;
    }
}
