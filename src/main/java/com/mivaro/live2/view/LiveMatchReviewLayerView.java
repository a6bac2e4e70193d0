/*
 * Provides a dark overlay view that fades between 0.8 alpha and fully transparent over 400 ms, and
 * hide and show each cancel the other's running fade. Each fade's animator is created on first use
 * and reused after that. Every start reseeds the animator from the current alpha, so a reversed
 * fade continues from wherever the previous one stopped.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * 带渐变动画的遮罩层
 */

public class LiveMatchReviewLayerView extends View {
    private static final float MAX_ALPHA = 0.8f;
    private static final float MIN_ALPHA = 0;
    private ValueAnimator hideAnimator;//消失的动画
    private ValueAnimator showAnimator;//显示的动画

    public LiveMatchReviewLayerView(Context context) {
        super(context);
    }

    public LiveMatchReviewLayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveMatchReviewLayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Color and starting alpha are applied only after inflation, so the overlay starts visible
        // at 0.8 when built from XML; the constructors themselves set neither.
        setBackgroundColor(Color.parseColor("#0D0D0E"));
        setAlpha(MAX_ALPHA);
    }

    /**
     * 隐藏view，带有隐藏的过程
     */
    public void hide() {
        // The float comparison is exact: only a hide that fully reached 0 returns early.
        if (getAlpha() == MIN_ALPHA) {
            return;
        }
        if (showAnimator != null && showAnimator.isRunning()) {
            //如果当前正在执行显示的动画，则取消
            showAnimator.cancel();
        }
        if (hideAnimator == null) {
            hideAnimator = ValueAnimator.ofFloat(getAlpha(), MIN_ALPHA);
            hideAnimator.setDuration(400);
            hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (float) animation.getAnimatedValue();
                    setAlpha(animatedValue);
                }
            });
        }
        if (!hideAnimator.isRunning()) {
            // Reseeding matters here. If show was cancelled at alpha 0.5, this fade runs from 0.5
            // to 0 instead of from the value captured when the animator was first built.
            hideAnimator.setFloatValues(getAlpha(), MIN_ALPHA);
            hideAnimator.start();
        }
    }

    /**
     * 显示
     */
    public void show() {
        if (getAlpha() == MAX_ALPHA) {
            return;
        }
        if (hideAnimator != null && hideAnimator.isRunning()) {
            //如果当前正在执行隐藏的动画，则取消
            hideAnimator.cancel();
        }
        if (showAnimator == null) {
            showAnimator = ValueAnimator.ofFloat(getAlpha(), MAX_ALPHA);
            showAnimator.setDuration(400);
            showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (float) animation.getAnimatedValue();
                    setAlpha(animatedValue);
                }
            });
        }
        if (!showAnimator.isRunning()) {
            // Same reseeding as in hide: after a hide is cancelled at 0.3, the overlay fades from
            // 0.3 up to 0.8.
            showAnimator.setFloatValues(getAlpha(), MAX_ALPHA);
            showAnimator.start();
        }
    }

    /**
     * 是否处于hidden状态
     */
    public boolean isHidden(){
        return getAlpha() == MIN_ALPHA;
    }
}
