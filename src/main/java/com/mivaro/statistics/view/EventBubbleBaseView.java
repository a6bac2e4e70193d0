/*
 * Base for a bubble whose content panel widens open before its first draw, then slides down and
 * fades out when tapped, and finally removes itself from its parent. The subclass's
 * initChildContentView runs from the constructor and must set mContentLayout and type.
 * onAttachedToWindow measures the panel once, on the first pre-draw pass, and then calls
 * showWithAnimation, whose width animation depends on type. A panel click runs hideWidthAnimation,
 * and the end of that animation calls hide, which detaches the view and fires the status listener
 * once. A touch in the top-left corner arms a flag that makes the next panel click be ignored.
 */
package com.mivaro.statistics.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pp.sports.utils.DensityUtils;
import com.mivaro.statistics.modle.LiveEventVideo;

public abstract class EventBubbleBaseView extends LinearLayout {
    private static final String TAG = "EventBubbleBaseView";

    /**
     * Panel size captured on the first pre-draw pass; the show animation widens the panel from
     * zero up to mContentLayoutWidth.
     */
    protected int mContentLayoutWidth;
    protected int mContentLayoutHeight;
    /**
     * Set by the subclass to TYPE_BUBBLE_LEFT or TYPE_BUBBLE_RIGHT; any value other than
     * TYPE_BUBBLE_LEFT gets the right-hand animation.
     */
    protected int type;
    public static final int TYPE_BUBBLE_LEFT = 1;
    public static final int TYPE_BUBBLE_RIGHT = 2;
    public LiveEventVideo mLiveEventVideo;
    /**
     * Bound to the constructing thread's looper; clear() drops every callback and message queued
     * on it.
     */
    protected Handler handler;
    public static final int ALPHA_ANIMATION_TIME = 250;
    public static final int TRANSLAT_ANIMATION_TIME = 250;
    public static final int SCALE_ANIMATION_TIME = 350;
    private AnimatorSet showAnimatorSet;
    private AnimatorSet hideAnimatorSet;
    protected ViewGroup mContentLayout;
    private OnBubbleClickListener onBubbleClickListener;
    /**
     * Becomes true on the first pre-draw pass; until then onLayout leaves the panel INVISIBLE, so
     * it is measured but not drawn.
     */
    private boolean resetedLayout = false;
    /**
     * Set once the panel is tapped and never reset, so later touches in the back-button corner are
     * consumed.
     */
    private boolean mBubbleClicked = false;
    /**
     * Armed by a touch in the back-button corner and cleared by the next panel click, which it
     * suppresses.
     */
    private boolean mControllerBackBtnClicked = false;

    public EventBubbleBaseView(Context context) {
        this(context, null);
    }

    public EventBubbleBaseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EventBubbleBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs before subclass field initializers, so subclass fields assigned in this hook must
        // not have initializers, or those would overwrite them.
        initChildContentView();
        if (mContentLayout != null) {
            // INVISIBLE rather than GONE keeps the panel in the layout, so its real width can be
            // read before it is shown.
            mContentLayout.setVisibility(INVISIBLE);
        }
        handler = new Handler();
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 点击了点击气泡播报返回按钮区域
                if (event.getAction() == MotionEvent.ACTION_DOWN && event.getX() < DensityUtils.dp2px(100) && event.getY() < DensityUtils.dp2px(80)) {
                    // Once the bubble has been tapped, returning true consumes corner touches
                    // instead of arming the flag.
                    if (mBubbleClicked) {
                        return true;
                    }
                    // The next content click clears this flag and is ignored.
                    mControllerBackBtnClicked = true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Every layout after the first pre-draw pass forces the panel visible, starting with the
        // layout the show animation triggers.
        if (resetedLayout) {
            mContentLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed on its first call, so the measure-and-show step runs once per attach;
                // each new attach registers another listener and shows the bubble again.
                getViewTreeObserver().removeOnPreDrawListener(this);
                mContentLayoutWidth = mContentLayout.getWidth();
                mContentLayoutHeight = mContentLayout.getHeight();
                resetedLayout = true;
                showWithAnimation(null);
                return true;
            }
        });
        mContentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The next content click is ignored after a back-area touch, and clicks are
                // ignored while the hide animation runs.
                if (!mControllerBackBtnClicked && (hideAnimatorSet == null || !hideAnimatorSet.isStarted())) {
                    mBubbleClicked = true;
                    hideWidthAnimation();
                    // The listener is told only when the event carries video info; the bubble
                    // hides either way.
                    if (null != onBubbleClickListener && mLiveEventVideo.videoInfo != null) {
                        onBubbleClickListener.onBubbleClick(mLiveEventVideo);
                    }
                }
                // Cleared on every click, acted on or not, so one corner touch suppresses exactly
                // one click.
                mControllerBackBtnClicked = false;

            }
        });
    }

    /**
     * Hook called from the constructor to inflate children and assign mContentLayout and type;
     * this default leaves mContentLayout null.
     */
    protected void initChildContentView() {

    }

    protected abstract void show(ViewGroup layout);

    protected void onShowAnimationEnd() {

    }

    protected void onHideAnimationEnd() {

    }

    /**
     * Widens the panel from 0 to the captured width over SCALE_ANIMATION_TIME, then lets it wrap
     * its content. It relies on mContentLayoutWidth from the pre-draw pass.
     */
    public void showWithAnimation(ViewGroup layout) {
        Log.d(TAG, "showWithAnimation: ");
        show(layout);
        showAnimatorSet = new AnimatorSet();
        final ViewGroup.LayoutParams contentLp = mContentLayout.getLayoutParams();
        // Only the animated fraction, 0 to 1, is read, never the animated value.
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f);
        if (TYPE_BUBBLE_LEFT == type) {
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Left bubbles also get a left margin equal to the remaining width, so the
                    // right edge stays put and the panel grows leftward: with width 300 at
                    // fraction 0.4, the width is 120 and the margin 180, which sum to 300.
                    contentLp.width = (int) (mContentLayoutWidth * animation.getAnimatedFraction());
                    if (LinearLayout.LayoutParams.class.isInstance(contentLp)) {
                        ((LinearLayout.LayoutParams) contentLp).setMargins((int) (mContentLayoutWidth * (1 - animation.getAnimatedFraction())), 0, 0, 0);
                    } else if (RelativeLayout.LayoutParams.class.isInstance(contentLp)) {
                        ((RelativeLayout.LayoutParams) contentLp).setMargins((int) (mContentLayoutWidth * (1 - animation.getAnimatedFraction())), 0, 0, 0);
                    } else if (FrameLayout.LayoutParams.class.isInstance(contentLp)) {
                        ((FrameLayout.LayoutParams) contentLp).setMargins((int) (mContentLayoutWidth * (1 - animation.getAnimatedFraction())), 0, 0, 0);
                    }
                    mContentLayout.setLayoutParams(contentLp);
                    // At the end the width goes back to WRAP_CONTENT, so text set later can still
                    // resize the panel; the final margin is 0.
                    if (animation.getAnimatedFraction() == 1) {
                        contentLp.width = LayoutParams.WRAP_CONTENT;
                        mContentLayout.setLayoutParams(contentLp);
                    }
                }
            });
        } else {
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Right bubbles only widen, so the panel grows rightward from its left edge.
                    contentLp.width = (int) (mContentLayoutWidth * animation.getAnimatedFraction());
                    mContentLayout.setLayoutParams(contentLp);
                    if (animation.getAnimatedFraction() == 1) {
                        contentLp.width = LayoutParams.WRAP_CONTENT;
                        mContentLayout.setLayoutParams(contentLp);
                    }
                }
            });
        }
        animator.setDuration(SCALE_ANIMATION_TIME);
        showAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        showAnimatorSet.play(animator);
        showAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android also calls onAnimationEnd after a cancel, so clear() still reaches this
                // hook.
                onShowAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        showAnimatorSet.start();
    }

    /**
     * Slides the whole bubble down 80dp while fading it out, both over 250 ms; the set is
     * recreated on each call, and while it runs, panel clicks are ignored.
     */
    public void hideWidthAnimation() {
        hideAnimatorSet = new AnimatorSet();
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(this, "translationY", new float[]{0.f, DensityUtils.dp2px(80)});
        translationAnimator.setDuration(TRANSLAT_ANIMATION_TIME);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", new float[]{1.0f, 0.0f});
        alphaAnimator.setDuration(ALPHA_ANIMATION_TIME);

        // 动画集和
        hideAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        hideAnimatorSet.play(translationAnimator).with(alphaAnimator);
        hideAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                onHideAnimationEnd();
                // Also runs when clear() cancels the set, so a cancelled hide still detaches the
                // bubble.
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

    /**
     * The view is removed only when its parent is a ViewGroup; the status listener is dropped
     * after one call, so a second hide() notifies no one.
     */
    public void hide() {
        Log.d(TAG, "hide: ");
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        if (null != mStatusChangeListener) {
            mStatusChangeListener.onHide();
            mStatusChangeListener = null;
        }
    }

    public void clear() {
        Log.d(TAG, "clear: ");
        if (handler != null) {
            // A null token removes every pending callback and message.
            handler.removeCallbacksAndMessages(null);
        }
        if (hideAnimatorSet != null) {
            hideAnimatorSet.cancel();
        }
        if (showAnimatorSet != null) {
            showAnimatorSet.cancel();
        }
    }

    public void setOnBubbleClickListener(OnBubbleClickListener listener) {
        this.onBubbleClickListener = listener;
    }


    public interface OnBubbleClickListener {
        void onBubbleClick(LiveEventVideo liveEventVideo);
    }

    public void setStatusChangeListener(StatusChangeListener statusChangeListener) {
        mStatusChangeListener = statusChangeListener;
    }

    private StatusChangeListener mStatusChangeListener;

    public interface StatusChangeListener {
        void onHide();
    }

}
