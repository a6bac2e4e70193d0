/*
 * Maps animation progress to a bounce: 8f² rises to about 1 at 0.3535, dips to 0.92 near 0.547,
 * climbs back to about 0.995 at 0.7408, then holds at 1.
 */
package com.zalnera.androidphone.sport.reminder;

import android.view.animation.Interpolator;

public class BounceInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float f) {
        return f < 0.3535F ? easeIn(f) : (f < 0.7408F ? (easeOut(f - 0.54719F) + 0.92F) : 1.0F);
    }

    private float easeIn(float f) {
        return f * f * 8;
    }

    private float easeOut(float f) {
        return f * f * 2;
    }
}
