/*
 * Base for a popup data bubble. The bubble starts invisible and measures its content panel on the
 * first pre-draw after attachment. It then grows the panel from zero width while fading it in.
 * Tapping the content slides the whole bubble up 50dp while fading it out, then detaches it from
 * its parent and reports the item code set by the subclass to the click listener. Subclasses
 * inflate their layout and assign the content panel in their constructor, before attachment, and
 * set the item code in their data binding. clear cancels any running animation.
 */
package com.mivaro.statistics.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import com.pp.sports.utils.DensityUtils;

public abstract class LiveDataBubbleBaseView extends LinearLayout {


    /**
     * log相关，定义TAG
     */
    private static final String TAG = "LiveDataBubbleBaseView";

    protected View mPopContentLayout;
    /**
     * Item code handed to the click listener; subclasses overwrite this default when they pick the
     * entry to show.
     */
    protected String mItemCode = "1";

    /**
     * Full panel size, captured once per attach in the pre-draw pass; the show animation scales
     * the width from this value.
     */
    private int mPopContentLayoutWidth;
    private int mPopContentLayoutHeight;
    /**
     * Keeps showWithAnimation from restarting while the bubble is up; only hide() clears it.
     */
    private boolean mIsShowing = false;

    private AnimatorSet showAnimatorSet;
    private AnimatorSet hideAnimatorSet;
    private OnContentClickListener onContentClickListener;

    public static final long DEFAULT_HIDE_ANIMATION_TIME = 350;
    public static final long DEFAULT_SHOW_ANIMATION_TIME = 350;

    public LiveDataBubbleBaseView(Context context) {
        this(context, null);
    }

    public LiveDataBubbleBaseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public LiveDataBubbleBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stays invisible until the first frame of the show animation, so the panel is never seen
        // at full width before it grows.
        this.setVisibility(INVISIBLE);
    }


    protected abstract void show(ViewGroup rootView);

    protected void onShowAnimationEnd(){
    }

    protected void onHideAnimationEnd(){
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d(TAG, "onAttachedToWindow: ");

        // Waits for the pre-draw pass because real sizes exist only after layout, and the grow
        // animation needs the full width.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removes itself first so measuring and showing happen once per attach rather than
                // on every frame.
                getViewTreeObserver().removeOnPreDrawListener(this);
                if (mPopContentLayout != null) {
                    mPopContentLayoutWidth = mPopContentLayout.getWidth();
                    mPopContentLayoutHeight = mPopContentLayout.getHeight();
                    Log.i("dev","   mPopContentLayoutWidth:"+mPopContentLayoutWidth+"    mPopContentLayoutHeight:"+mPopContentLayoutHeight);
                }
                showWithAnimation(null);
                return true;
            }
        });

        // The click handler is wired only if a subclass assigned the panel before attachment.
        if (mPopContentLayout != null) {
            mPopContentLayout.setOnClickListener(new OnClickListener() {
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


    /**
     * Does nothing when there is no content panel or the bubble is already showing.
     */
    public void showWithAnimation(ViewGroup rootView) {
        Log.d(TAG, "showWithAnimation: ");
        if (mPopContentLayout != null && !mIsShowing) {
            mIsShowing = true;
            final LinearLayout.LayoutParams contentLp = (LinearLayout.LayoutParams) mPopContentLayout.getLayoutParams();
            showAnimatorSet = new AnimatorSet();
            // Only the animated fraction, from 0 to 1, is read below to drive width and margin.
            ValueAnimator widthAnimator = ValueAnimator.ofFloat(1f);
            widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Visibility flips on the first update, which comes after the start delay.
                    if (getVisibility() != VISIBLE) {
                        setVisibility(VISIBLE);
                    }
                    // The width grows while the left margin shrinks by the same amount, so the
                    // right edge stays put and the panel opens leftward. For example, with width
                    // 200 and fraction 0.25, the width is 50 and the margin 150.
                    contentLp.width = (int) (mPopContentLayoutWidth * animation.getAnimatedFraction());
                    contentLp.setMargins((int) (mPopContentLayoutWidth * (1 - animation.getAnimatedFraction())), 0, 0, 0);
                    mPopContentLayout.setLayoutParams(contentLp);
                }
            });

            ObjectAnimator alphaWidth2 = ObjectAnimator.ofFloat(mPopContentLayout, "alpha", 0f, 1f);

            showAnimatorSet.play(widthAnimator)
                    .with(alphaWidth2);
            showAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    //empty
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    onShowAnimationEnd();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    //empty
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    //empty
                }
            });
            showAnimatorSet.setDuration(DEFAULT_SHOW_ANIMATION_TIME);
            // 300 ms delay, then 350 ms of growth and fade-in.
            showAnimatorSet.setStartDelay(300);
            showAnimatorSet.start();
        }
    }


    /**
     * Has no guard: each call builds and starts a new set, and the bubble is removed from its
     * parent only when the set ends.
     */
    public void hideWidthAnimation() {
        Log.d(TAG, "hideWidthAnimation: ");
        // 50dp converted to pixels; the bubble moves up by this much while fading to transparent.
        int offsetHeight = DensityUtils.dp2px(50f);
        hideAnimatorSet = new AnimatorSet();
        ObjectAnimator heightOfBubbleAnimator = ObjectAnimator.ofFloat(this, "translationY", 0, -offsetHeight);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        hideAnimatorSet.setDuration(DEFAULT_HIDE_ANIMATION_TIME);
        hideAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        hideAnimatorSet.play(heightOfBubbleAnimator).with(alphaAnimator);
        hideAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                onHideAnimationEnd();
                // Runs after the subclass hook, so the subclass still sees the bubble attached.
                hide();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        hideAnimatorSet.start();
    }

    public void hide() {
        Log.d(TAG, "hide: ");
        // Resetting the flag lets a later showWithAnimation run again.
        mIsShowing = false;
        ViewParent viewParent = getParent();
        if (viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeView(this);
        }
    }


    /**
     * Animator cancel also delivers onAnimationEnd, so cancelling a running hide still calls
     * hide(), and cancelling a running show still calls onShowAnimationEnd.
     */
    public void clear() {
        if (hideAnimatorSet != null) {
            hideAnimatorSet.cancel();
        }
        if (showAnimatorSet != null) {
            showAnimatorSet.cancel();
        }
    }


    /**
     * Receives the item code of the tapped bubble.
     */
    public interface OnContentClickListener {
        void onClick(String itemCode);
    }

    public void setOnContentClickListener(OnContentClickListener onContentClickListener) {
        this.onContentClickListener = onContentClickListener;
    }



    /**
     * Subclasses call onShow with the item code of the entry they chose to display.
     */
    public interface showCallBack {
        void onShow(String itemCode);
    }
}
