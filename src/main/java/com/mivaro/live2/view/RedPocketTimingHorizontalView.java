/*
 * Landscape countdown banner laid over a video player. On attach it measures its content and
 * shrinks it to half width, then fades and slides it in. It then widens back to full width and
 * counts 3, 2, 1, 0 once a second; after 0 it fires onShareToggle(2, true) on the listener and
 * removes itself. attatchTo hooks it to the player: it slides with the controller layer and
 * removes itself on orientation or float-mode changes. The countdown value, the detached flag and
 * playerListener are shared by these callbacks, and release resets them.
 */
package com.mivaro.live2.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pp.sports.utils.DensityUtils;
import com.zalnera.androidphone.sport.ui.videoplayer.VideoPlayerView;
import com.zalnera.androidphone.sport.widget.video.VideoPlayerControllerNew;
import com.mivaro.live.R;
import com.mivaro.live2.logic.chatroom.ShareListener;
import com.mivaro.sport.player.base.PlayerAttachable;
import com.mivaro.sport.player.base.SNPlayerStatusListener;
import com.mivaro.sport.player.base.SNVideoPlayerView;

/**
 * 横屏倒计时view
 */
public class RedPocketTimingHorizontalView extends LinearLayout implements PlayerAttachable{
    private TextView countText;
    private LinearLayout rootGroup;
    private SNPlayerStatusListener playerListener;
    /**
     * Seconds left. It is reset to 3 when the width animation ends, and startCountdown also resets
     * it after a detach.
     */
    int countdown = 3;
    /**
     * Set to true by detach or release and back to false on attach; startCountdown checks it to
     * restart from 3.
     */
    private boolean detached;
    private VideoPlayerView playerView;
    private ShareListener eventListener;
    private ObjectAnimator showAnimator = null;
    private ObjectAnimator hideAnimator = null;
    public RedPocketTimingHorizontalView(Context context) {
        this(context, null);
    }

    public RedPocketTimingHorizontalView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPocketTimingHorizontalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.red_pocket_timing_hori_layout, this, true);
        rootGroup = findViewById(R.id.root_group);
        // Starts invisible so the unmeasured full-width content is not drawn before
        // onAttachedToWindow shrinks it and starts the entry animation.
        rootGroup.setVisibility(INVISIBLE);
        countText = findViewById(R.id.count_time);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
    }

    private void playEntryAnimation(final int width) {
        // The true argument makes both child animations share the set's interpolator.
        AnimationSet animationSet = new AnimationSet(true);
        final AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
        // Slides in from one own-width to the right (fromX 1f relative to self) to its place,
        // while fading from 0 to 1 over the same 300 ms.
        TranslateAnimation translateAnim = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);
        translateAnim.setDuration(300);
        alphaAnim.setDuration(300);
        //添加动画
        animationSet.addAnimation(alphaAnim);
        animationSet.addAnimation(translateAnim);
        rootGroup.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Chains the width expansion after the slide-in, so the banner grows only once it
                // is in place.
                animateWidth(width);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    //开始计时
    private void startCountdown() {
        if (detached) {
            countdown = 3;
            this.detached = true;
            countText.setText("3");
        }
        // Shows the current value, then posts a tick for 1000 ms later. Each tick decrements and
        // calls back here until 0 has been shown; the tick after that fires the listener and
        // releases. From 3 that shows 3, 2, 1, 0 and releases about four seconds after the start.
        countText.setText(countdown+"");
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (countdown == 0) {
                    if (eventListener != null) {
                        eventListener.onShareToggle(2, true);
                    }
                    release();
                } else {
                    countdown--;
                    startCountdown();
                }
            }
        }, 1000);
    }

    //宽度展开的数值动画
    private void animateWidth(final int width) {
        final ViewGroup.LayoutParams params = rootGroup.getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofFloat(1);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The countdown starts from 3 only after the widening has finished.
                countdown = 3;
                startCountdown();
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Width grows from half to full with the animated fraction. For a measured width
                // of 300: fraction 0 gives 150, 0.5 gives 150 + 75 = 225, and 1 gives 300.
                params.width = width/2 + (int)(width/2 * animation.getAnimatedFraction());
                rootGroup.setLayoutParams(params);
                // On the last frame the width switches to WRAP_CONTENT, so the banner follows its
                // content from then on instead of staying pinned to the measured value.
                if (animation.getAnimatedFraction() == 1) {
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    rootGroup.setLayoutParams(params);
                }
            }
        });
         animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(300);
        animator.start();
    }

    /******************************功能相关*****************************************/
    public void attatchTo(SNVideoPlayerView playerView) {
        // The player's manager is cast to VideoPlayerView. The hooks below are set up only when it
        // is non-null and has a VideoPlayerControllerNew layer.
        this.playerView = (VideoPlayerView) playerView.getManager();
        if (this.playerView != null && this.playerView.getVideoLayer(VideoPlayerControllerNew.class) != null) {
            ((VideoPlayerControllerNew) this.playerView.getVideoLayer(VideoPlayerControllerNew.class))
                    .setViewState(this, -1);
            // The listener is kept in playerListener so release can unregister the same instance.
            this.playerView.addOnPlayerStatusListener(playerListener = new SNPlayerStatusListener() {
                @Override
                public void onVideoViewConfigurationChanged(boolean isPortrait) {
                    super.onVideoViewConfigurationChanged(isPortrait);
                    release();
                }

                @Override
                public void onLayerViewVisibleChange(boolean isVisible, String layer) {
                    super.onLayerViewVisibleChange(isVisible, layer);
                    // Only visibility changes of the layer named "player.layer.controller" move
                    // the banner.
                    if ("player.layer.controller".equals(layer)) {
                        slideForVisibility(isVisible);
                    }
                }

                @Override
                public void onAdFinished() {
                    super.onAdFinished();
                }

                @Override
                public void onStarted() {
                    super.onStarted();
                }

                @Override
                public void onVideoPlayerFloatModeChange(boolean isFlatMode) {
                    super.onVideoPlayerFloatModeChange(isFlatMode);
                    release();
                }
            });
        }
    }

    //控制器显示状态改变时，切换UI状态
    private void slideForVisibility(boolean controllerVisible) {
        // When the controller shows, the banner moves up 80dp; when it hides, the banner moves
        // back. Nothing moves while the view has no parent.
        if(controllerVisible) {
            if (getParent() != null) {
                translateUp(DensityUtils.dp2px(80));
            }
        } else {
            if(getParent() != null) {
                translateDown(DensityUtils.dp2px(80));
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //测量宽度
        detached = false;
        // One-shot pre-draw hook that removes itself immediately. On the first frame after layout
        // it reads the measured width, halves the layout width and makes the group visible. It
        // then starts the entry animation with the full width to expand back to, and returning
        // true lets that frame draw.
        rootGroup.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                rootGroup.getViewTreeObserver().removeOnPreDrawListener(this);
                int width = rootGroup.getMeasuredWidth();
                ViewGroup.LayoutParams layoutParams = rootGroup.getLayoutParams();
                layoutParams.width = width/2;
                rootGroup.setLayoutParams(layoutParams);
                rootGroup.setVisibility(VISIBLE);
                playEntryAnimation(width);
                return true;
            }
        });
    }

    public void detachFrom(SNVideoPlayerView playerView) {
        release();
    }

    //release
    private void release() {
        // Unregisters the player listener when there is a player. Removing the view from its
        // parent below also triggers onDetachedFromWindow.
        if (playerView != null) {
            playerView.removeOnPlayerStatusListener(playerListener);
            playerListener = null;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        countText.setText("3");
        detached = true;
    }


    /**
     * Unlike slideForVisibility, this moves the banner whether or not it has a parent.
     */
    public void slideLayer(boolean controllerVisible) {
        boolean visible = controllerVisible;
        if (visible) {
            translateUp(DensityUtils.dp2px(80));
        } else {
            translateDown(DensityUtils.dp2px(80));
        }

    }

    public void slideLayerAnimated(boolean controllerVisible, long duration) {
        boolean visible = controllerVisible;
        if (visible) {
            translateUpAnimated(DensityUtils.dp2px(80), duration);
        } else {
            translateDownAnimated(DensityUtils.dp2px(80), duration);
        }
    }

    //view移动
    public void translateUp(int distance) {
        // Default duration of 400 ms.
        translateUpAnimated(distance, 400);
    }


    public void translateDown(int distance) {
        translateDownAnimated(distance, 400);
    }


    public void translateUpAnimated(int distance, long duration) {
        // Each call creates a new animator with an explicit start of 0 and an end of -distance. A
        // call made mid-animation therefore restarts from 0 rather than from the current offset.
        showAnimator = ObjectAnimator.ofFloat(rootGroup,
                "translationY", new float[]{0.0F, -distance});
        showAnimator.setDuration(duration)
                .start();
    }


    public void translateDownAnimated(int distance, long duration) {
        // Mirror of translateUpAnimated: animates from -distance back to 0.
        hideAnimator = ObjectAnimator.ofFloat(rootGroup,
                "translationY", new float[]{-distance, 0.0F});
        hideAnimator.setDuration(duration).start();
    }

    /**
     * 设置回调
     */
    public void setEventListener(ShareListener listener) {
        this.eventListener = listener;
    }
}
