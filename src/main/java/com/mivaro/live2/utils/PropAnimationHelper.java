/*
 * Builds and starts the animations of a prop item: a horizontal slide-in, a bouncing combo counter
 * and a float-up fade-out. Each is composed from ViewAnimUtils animators and started before the
 * method returns. Listeners on the slide call back into the PropItemLayout to show it and to chain
 * its icon and count animations. The bounce tells the layout to start its combo when it ends.
 */
package com.mivaro.live2.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.mivaro.live2.view.PropCountView;
import com.mivaro.live2.view.PropItemLayout;

public class PropAnimationHelper {
    /**
     * Both durations are in milliseconds.
     */
    private static final int DURATION_FIRST_TRANSLATE = 400;
    private static final int DURATION_FLOAT_UP = 400;

    @SuppressWarnings("unused")
    public AnimatorSet animateTranslateX(final PropItemLayout layout,final float fromX, final float midX, final float toX) {
        ObjectAnimator firstTranslate = ViewAnimUtils.createTranslateX(layout, fromX, midX, toX,
                DURATION_FIRST_TRANSLATE, new DecelerateInterpolator());

        // The layout is shown and its icon animated when the slide starts. Its count animation
        // runs only after the slide has ended.
        firstTranslate.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                layout.show();
                layout.playIconAnimation();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                layout.playCountAnimation(true);
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.play(firstTranslate);

        // The set is started here, and the returned set lets the caller cancel it or listen to it.
        set.start();
        return set;
    }

    public AnimatorSet animateComboCount(final PropItemLayout layout,View view,boolean playCount,int containerId,int countViewId,long startDelay) {
        // Both ids are looked up in the given view, not in layout. The casts expect a LinearLayout
        // and a PropCountView there.
        final LinearLayout container = (LinearLayout) view.findViewById(containerId);
        PropCountView countView = (PropCountView) view.findViewById(countViewId);

        // With playCount false, the count and visibility are left as they are and only the bounce
        // plays.
        if (playCount) {
            countView.setCount(layout.getCombo());
            container.setVisibility(View.VISIBLE);
        }

        ObjectAnimator anim = ViewAnimUtils.createBounceScale(container);
        // A zero delay keeps the animator's default start delay.
        if(startDelay != 0){
            anim.setStartDelay(startDelay);
        }

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The layout's combo starts only after the 200 ms bounce ends.
                layout.startCombo();
            }
        });
        anim.start();

        return null;
    }

    public AnimatorSet animateFadeOut(final PropItemLayout layout,View view) {
        // animate translate y and alpha
        PropertyValuesHolder alphaChange = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        // Moves up 70 pixels while fading from opaque to transparent over 400 ms.
        PropertyValuesHolder translateY = PropertyValuesHolder.ofFloat("translationY", 0, -70);
        ObjectAnimator translateAnim = ObjectAnimator.ofPropertyValuesHolder(layout, translateY, alphaChange);
        translateAnim.setStartDelay(0);
        translateAnim.setDuration(DURATION_FLOAT_UP);

        ObjectAnimator floatUp = ViewAnimUtils.createFloatUp(layout, 0, 0, 0, 0);

        AnimatorSet set = new AnimatorSet();
        set.play(translateAnim);
        // floatUp is ordered after translateAnim, so it starts when the first animation ends.
        set.play(floatUp).after(translateAnim);
        set.start();

        return set;
    }
}
