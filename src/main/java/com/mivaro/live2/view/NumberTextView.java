/*
 * A TextView that counts its text from one integer to another over one second. animateNumber
 * parses both strings with SafeNumberParser, runs a linear ValueAnimator and writes each animated
 * value as text. cancelAnimation stops the latest animator and detaches its listener.
 */
package com.mivaro.live2.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.pp.sports.utils.SafeNumberParser;

/**
 * 数字滚动动画的textView
 */

public class NumberTextView extends AppCompatTextView {
    ValueAnimator animator;
    ValueAnimator.AnimatorUpdateListener updateListener;
    public NumberTextView(Context context) {
        super(context);
    }

    public NumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call replaces both fields, so cancelAnimation can only reach the animator started last.
     */
    public void animateNumber(String start, String end) {
        animator = ValueAnimator.ofInt(SafeNumberParser.parseInt(start), SafeNumberParser.parseInt(end));
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(1000);
        updateListener=new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int temp = (Integer) animation.getAnimatedValue();
                // With a linear interpolator, animating 10 to 20 shows each integer roughly every
                // 100 ms across the 1000 ms.
                setText(temp+"");
            }
        };
        animator.addUpdateListener(updateListener);
        animator.start();
    }
    public void cancelAnimation(){
        // Does nothing before the first animateNumber, while animator is still null.
        if(animator!=null){
            animator.cancel();
        }
        if (animator!=null){
            animator.removeUpdateListener(updateListener);
        }

    }
}
