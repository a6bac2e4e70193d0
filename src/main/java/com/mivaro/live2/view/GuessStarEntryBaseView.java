/*
 * Provides the slide-in and slide-out behaviour shared by the guess entries. Subclasses inflate
 * their layout and assign popContentView, and this class animates the whole view's translationX
 * between minus the content width and zero. The width is measured once, on the first pre-draw
 * after attaching. When a hide ends, the content becomes invisible and the EntryHideListener is
 * called, which the host uses to chain one entry's hide into another entry's show. Attaching
 * registers the view on RxBus; detaching unregisters it and cancels both animator sets.
 */
package com.mivaro.live2.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.hwangjr.rxbus.RxBus;

public abstract class GuessStarEntryBaseView extends LinearLayout {

    public static final long SHOW_DURATION_MS = 350;
    public static final long HIDE_DURATION_MS = 350;
    private static final String TAG = "GuessStarEntryBaseView";
    protected View popContentView;
    protected Animation animation;
    /**
     * Zero until the first pre-draw after attach, so an earlier show or hide animates between 0
     * and 0 and moves nothing. Example: a width of 300 px makes a show slide from -300 to 0 over
     * 350 ms.
     */
    private int popContentWidth;
    private AnimatorSet showAnimatorSet;
    private AnimatorSet hideAnimatorSet;
    /**
     * True from the start of a show until its end callback or detach. While it is true, further
     * show calls are ignored, but hide calls are not.
     */
    private boolean isAnimating = false;

    protected EntryHideListener hideListener;

    public GuessStarEntryBaseView(Context context) {
        this(context, null);
    }

    public GuessStarEntryBaseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuessStarEntryBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        RxBus.get().register(this);
        Log.d(TAG, "onAttachedToWindow: ");
        getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself so the width is read only once per attach;
                        // returning true lets the frame draw.
                        getViewTreeObserver().removeOnPreDrawListener(this);
                        if (null != popContentView) {
                            popContentWidth = popContentView.getWidth();
                            Log.i(TAG, "   mPopContentLayoutWidth:" + popContentWidth);
                        }
                        return true;
                    }
                });
    }


    public void showWithAnimation() {

        Log.d(TAG, "showWithAnimation: ");
        if (popContentView == null || isAnimating) {
            return;
        }
        if (animation != null) {
            animation.start();
        }
        // Listeners are removed before cancelling so that a hide cut short does not make the
        // content invisible or call onHide after this show.
        if (hideAnimatorSet != null) {
            hideAnimatorSet.removeAllListeners();
            hideAnimatorSet.cancel();
        }
        isAnimating = true;
        popContentView.setVisibility(View.VISIBLE);
        showAnimatorSet = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(GuessStarEntryBaseView.this, "translationX", -popContentWidth, 0);
        showAnimatorSet.setDuration(SHOW_DURATION_MS);
        showAnimatorSet.setInterpolator(new LinearInterpolator());
        showAnimatorSet.play(animator);
        showAnimatorSet.start();

        // On end the flag is cleared and onShowFinished runs, letting subclasses react once the
        // entry is fully visible.
        showAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                isAnimating = false;
                onShowFinished();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    public void hideWithAnimation() {

        if (popContentView == null) {
            return;
        }
        if (animation != null) {
            animation.cancel();
        }
        Log.d(TAG, "hideWidthAnimation: ");
        hideAnimatorSet = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", 0, -popContentWidth);
        hideAnimatorSet.setDuration(HIDE_DURATION_MS);
        hideAnimatorSet.setInterpolator(new LinearInterpolator());
        hideAnimatorSet.play(animator);
        hideAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // hideListener is called without a null check, so the host must set it before any
                // hide can finish.
                popContentView.setVisibility(View.INVISIBLE);
                hideListener.onHide();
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
     * Cancels without removing listeners, so a cancelled hide still reaches its end callback and
     * calls onHide. Detach uses the listener-free variant instead.
     */
    public void cancelAnimations() {
        if (hideAnimatorSet != null) {
            hideAnimatorSet.cancel();
        }
        if (showAnimatorSet != null) {
            showAnimatorSet.cancel();
        }
    }

    /**
     * 控件完全显示
     */
    protected void onShowFinished() {

    }

    public interface EntryHideListener {
        void onHide();
    }

    public void setOnHideListener(EntryHideListener hideListener) {
        this.hideListener = hideListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Listeners are stripped before cancelling so no end callback touches a detached view. The
        // flag is reset so a re-attached entry can show again.
        RxBus.get().unregister(this);
        if (hideAnimatorSet != null) {
            hideAnimatorSet.removeAllListeners();
            hideAnimatorSet.cancel();
        }
        if (showAnimatorSet != null) {
            showAnimatorSet.removeAllListeners();
            showAnimatorSet.cancel();
        }
        isAnimating = false;
    }
}
