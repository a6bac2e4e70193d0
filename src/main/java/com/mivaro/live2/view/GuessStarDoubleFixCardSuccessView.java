/*
 * Success overlay whose one-argument constructor inflates view_guess_star_double_fix_card_success
 * and starts its Lottie animation at once; detaching the view cancels the animation.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.mivaro.live.R;

/**
 * 大猜神双倍卡使用成功提示框
 */

public class GuessStarDoubleFixCardSuccessView extends RelativeLayout {

    private LottieAnimationView successAnimation;

    public GuessStarDoubleFixCardSuccessView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Inflated unattached and then added with addView; playback starts before the view is
        // attached.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_guess_star_double_fix_card_success, this, false);
        successAnimation = view.findViewById(R.id.la_success);
        successAnimation.playAnimation();
        addView(view);
    }

    /**
     * These constructors leave the layout empty and successAnimation null, which the null check on
     * detach handles.
     */
    public GuessStarDoubleFixCardSuccessView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuessStarDoubleFixCardSuccessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (successAnimation != null) {
            successAnimation.cancelAnimation();
        }
    }
}
