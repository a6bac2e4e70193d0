/*
 * Factory helpers for View animations. Most return an unstarted ObjectAnimator that animates View
 * properties by name through PropertyValuesHolder keyframes. The sequencing helpers start an
 * AnimatorSet themselves, and createPopScaleSet builds a view Animation set instead. Callers such
 * as PropAnimationHelper attach listeners and start the animators they get back.
 */
package com.mivaro.live2.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

public class ViewAnimUtils {
    /**
     * 平移动画
     *
     * @param target
     * @param fromX
     * @param midX
     * @param toX
     * @param duration
     * @param interpolator
     * @return
     */
    public static ObjectAnimator createTranslateX(View target, float fromX, float midX, float toX,
                                                  int duration, TimeInterpolator interpolator) {

        // The three values are keyframes at fractions 0, 0.5 and 1, so midX is reached when the
        // interpolated fraction hits 0.5, not necessarily at half the duration.
        PropertyValuesHolder translateX = PropertyValuesHolder.ofFloat("translationX", fromX, midX, toX);
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(target, translateX);
        anim.setInterpolator(interpolator);
        anim.setDuration(duration);

        return anim;
    }

    public static ObjectAnimator createBounceScale(View target) {
        // Starts enlarged at 1.5, undershoots to 0.75 and settles at 1 over 200 ms. Both axes use
        // the same values, so the view keeps its proportions.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.5f, 0.75f, 1);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.5f, 0.75f, 1);

        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(target, scaleX, scaleY);
        anim.setDuration(200);

        return anim;
    }

    public static ObjectAnimator createPopScale(View target) {
        // Grows from zero past full size to 1.2, then settles at 1, over 250 ms.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1.2f, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1.2f, 1f);

        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(target, scaleX, scaleY);
        anim.setDuration(250);

        return anim;
    }

    public static AnimationSet createPopScaleSet() {
        // Passing true makes the child animations share the set's interpolator.
        AnimationSet animationSet = new AnimationSet(true);

        // The pivot is the view's center, 0.5 of its own size on each axis.
        ScaleAnimation popAnim = new ScaleAnimation(0f,1.2f ,0f ,1.2f ,Animation.RELATIVE_TO_SELF ,0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        popAnim.setDuration(200);
        popAnim.setFillAfter(true);

        // The scales compose: starting 200 ms in, this shrinks by 1/1.2 over 50 ms, so 1.2 ×
        // (1/1.2) leaves the view at its normal size.
        ScaleAnimation resizeAnim = new ScaleAnimation(1f,1 / 1.2f ,1f ,1 / 1.2f ,Animation.RELATIVE_TO_SELF ,0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        resizeAnim.setDuration(50);
        resizeAnim.setFillAfter(true);
        resizeAnim.setStartOffset(200);


        animationSet.addAnimation(popAnim);
        animationSet.addAnimation(resizeAnim);
        // The whole set begins 130 ms after start, so it ends at 130 + 200 + 50 = 380 ms.
        // fillAfter on both children keeps the final size.
        animationSet.setStartOffset(130);
        return animationSet;
    }

    /**
     * 淡出向上移动动画
     *
     * @param target
     * @param fromY
     * @param toY
     * @param duration
     * @param delay
     * @return
     */
    public static ObjectAnimator createFloatUp(View target, float fromY, float toY,
                                               int duration, int delay) {

        // Moves from fromY to toY and fades out at the same time, after delay milliseconds.
        PropertyValuesHolder translateY = PropertyValuesHolder.ofFloat("translationY", fromY, toY);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);

        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(target, translateY, alpha);
        anim.setStartDelay(delay);
        anim.setDuration(duration);

        return anim;
    }

    public static AnimatorSet playInSequence(ObjectAnimator anim1, ObjectAnimator anim2) {

        AnimatorSet set = new AnimatorSet();
        // anim2 starts when anim1 ends, and the set is already running when it is returned.
        set.play(anim1).before(anim2);
        set.start();

        return set;
    }

    public static AnimatorSet playSequence(ObjectAnimator anim1, ObjectAnimator anim2, ObjectAnimator
            anim3, ObjectAnimator anim4, ObjectAnimator anim5) {

        AnimatorSet set = new AnimatorSet();

        // Chains the five animators end to start, in order 1, 2, 3, 4, 5.
        set.play(anim1).before(anim2);
        set.play(anim3).after(anim2);
        set.play(anim4).after(anim3);
        set.play(anim5).after(anim4);

        set.start();

        return set;
    }

    public static ObjectAnimator createScale(View target, float startScale, float midScale, float endScale) {

        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", startScale, midScale, endScale);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", startScale, midScale, endScale);

        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(target, scaleX, scaleY);
        // Fixed at 100 ms. createScaleWithDuration does the same with a duration the caller
        // chooses.
        anim.setDuration(100);

        return anim;
    }

    public static ObjectAnimator createScaleWithDuration(View target, float startScale, float midScale, float endScale, long duration) {

        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", startScale, midScale, endScale);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", startScale, midScale, endScale);

        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(target, scaleX, scaleY);
        anim.setDuration(duration);
        return anim;
    }
}
