package com.mivaro.statistics.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Base of the scene-push bubbles on the player (technical statistics, top players): the subclass
 * inflates its layout in initChildContentView and sets mContentLayout; once laid out the content
 * grows in from the right, the subclass is told when the show animation ends, and it collapses
 * with hideWidthAnimation and removes itself. A tap on the content hides it and reports the item
 * code.
 */
public abstract class ScenePushBaseView extends LinearLayout {

    public static final long DEFAULT_SHOW_ANIMATION_TIME = 350;
    public static final long DEFAULT_HIDE_ANIMATION_TIME = 350;
    public static final long DEFAULT_SCALE_ANIMATION_TIME = 300;

    protected ViewGroup mContentLayout;
    protected int mContentLayoutWidth;
    protected int mContentLayoutHeight;
    /** Item code sent to the content click listener. */
    protected String mItemCode = "1";
    /** Delayed steps of the subclasses (collapse after showing); cleared by clear() and hide(). */
    protected final Handler handler = new Handler(Looper.getMainLooper());

    private boolean mIsShowing;
    private AnimatorSet showAnimatorSet;
    private AnimatorSet hideAnimatorSet;
    private ValueAnimator scaleAnimator;
    private OnContentClickListener onContentClickListener;

    public ScenePushBaseView(Context context) {
        this(context, null);
    }

    public ScenePushBaseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScenePushBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(INVISIBLE);
        initChildContentView();
    }

    protected abstract void show(ViewGroup container);

    /** Inflates the bubble's layout into this view and sets mContentLayout. */
    protected abstract void initChildContentView();

    protected void onShowAnimationEnd() {
    }

    protected void onHideAnimationEnd() {
    }

    /** The content was measured (mContentLayoutWidth/Height are set). */
    protected void onContentLayoutChanged() {
    }

    /** scaleContentWidthWithAnimator has finished. */
    protected void onScaleContentWidthAnimatorEnd() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On the player's layer the bubble stands at the right above the seek bar (the data bubbles take the top);
        // its content moves up (whenControllerShow) while the controls show.
        if (getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.bottomMargin = (int) (50 * getResources().getDisplayMetrics().density);
        }
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                if (mContentLayout != null) {
                    mContentLayoutWidth = mContentLayout.getWidth();
                    mContentLayoutHeight = mContentLayout.getHeight();
                    onContentLayoutChanged();
                }
                showWithAnimation();
                return true;
            }
        });
        if (mContentLayout != null) {
            mContentLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideWidthAnimation();
                    if (onContentClickListener != null) {
                        onContentClickListener.onClick(mItemCode);
                    }
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }

    /** Grows the content from nothing to its measured width, right edge fixed; once per showing. */
    public void showWithAnimation() {
        if (mContentLayout == null || mIsShowing) {
            return;
        }
        mIsShowing = true;
        final ViewGroup.LayoutParams lp = mContentLayout.getLayoutParams();
        ValueAnimator widthAnimator = ValueAnimator.ofFloat(1f);
        widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (getVisibility() != VISIBLE) {
                    setVisibility(VISIBLE);
                }
                float f = animation.getAnimatedFraction();
                lp.width = (int) (mContentLayoutWidth * f);
                if (lp instanceof MarginLayoutParams) {
                    ((MarginLayoutParams) lp).setMargins((int) (mContentLayoutWidth * (1 - f)), 0, 0, 0);
                }
                mContentLayout.setLayoutParams(lp);
            }
        });
        showAnimatorSet = new AnimatorSet();
        showAnimatorSet.play(widthAnimator).with(ObjectAnimator.ofFloat(mContentLayout, "alpha", 0f, 1f));
        showAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onShowAnimationEnd();
            }
        });
        showAnimatorSet.setDuration(DEFAULT_SHOW_ANIMATION_TIME);
        showAnimatorSet.start();
    }

    /** Changes the content width by delta (negative narrows it), then onScaleContentWidthAnimatorEnd. */
    protected void scaleContentWidthWithAnimator(final int delta) {
        if (mContentLayout == null) {
            return;
        }
        final ViewGroup.LayoutParams lp = mContentLayout.getLayoutParams();
        final int from = mContentLayout.getWidth();
        scaleAnimator = ValueAnimator.ofFloat(1f);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.width = from + (int) (delta * animation.getAnimatedFraction());
                mContentLayout.setLayoutParams(lp);
            }
        });
        scaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mContentLayoutWidth = from + delta;
                onScaleContentWidthAnimatorEnd();
            }
        });
        scaleAnimator.setDuration(DEFAULT_SCALE_ANIMATION_TIME);
        scaleAnimator.start();
    }

    /** Floats up while fading out, then removes itself. */
    public void hideWidthAnimation() {
        hideAnimatorSet = new AnimatorSet();
        hideAnimatorSet.play(ObjectAnimator.ofFloat(this, "translationY", 0, -getHeight()))
                .with(ObjectAnimator.ofFloat(this, "alpha", 1f, 0f));
        hideAnimatorSet.setDuration(DEFAULT_HIDE_ANIMATION_TIME);
        hideAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        hideAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onHideAnimationEnd();
                hide();
            }
        });
        hideAnimatorSet.start();
    }

    /** Drops pending steps and detaches from the parent. */
    public void hide() {
        mIsShowing = false;
        handler.removeCallbacksAndMessages(null);
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    /** Stops running animations and pending steps. */
    public void clear() {
        handler.removeCallbacksAndMessages(null);
        if (showAnimatorSet != null) {
            showAnimatorSet.cancel();
        }
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }
        if (hideAnimatorSet != null) {
            hideAnimatorSet.cancel();
        }
    }

    public void setOnContentClickListener(OnContentClickListener onContentClickListener) {
        this.onContentClickListener = onContentClickListener;
    }

    public interface OnContentClickListener {
        void onClick(String itemCode);
    }
}
