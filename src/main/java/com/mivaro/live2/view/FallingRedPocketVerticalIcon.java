/*
 * Shows a red-pocket entry icon with a tip bubble that slides in from the right and fades in each
 * time the view is attached. After attaching, startEntryAnimation(true) shows copy that depends on
 * the login state, then slides the bubble out after 6 seconds. A caller can instead pass false to
 * show a "starting soon" bubble with a 3-2-1-0 countdown; at zero it calls the ShareListener's
 * onShareToggle(1, true) and hides. Delayed callbacks are not removed on detach, so each one
 * checks the shared isDetached flag. Taps go to the login flow or to the listener, depending on
 * login state.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbelix.photoPicker.utils.ActivityUtils;
import com.pp.sports.utils.ClickUtils;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.live.R;
import com.mivaro.live2.entity.GiftRainInfoEntity;
import com.mivaro.live2.logic.chatroom.ShareListener;
import com.mivaro.sports.modulepublic.base.LoginHook;

public class FallingRedPocketVerticalIcon extends LinearLayout implements View.OnClickListener {

    private Context context;
    private TextView tipsView;
    private TextView countTimeView;
    private ImageView entryImage;
    private RelativeLayout tipsParent;
    /**
     * Starts as portrait and changes only in onConfigurationChanged, so the landscape check in
     * countDown sees only rotations that happen after this view was created.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    private ShareListener  eventListener;
    /**
     * Starts true so that no animation or countdown step runs before the first attach; every
     * posted runnable and animation callback reads it.
     */
    private boolean isDetached = true;
    private int countdown = 3; // 3 2 1
    private GiftRainInfoEntity giftRainInfo;

    /**
     * Stores giftRainInfo before init so that loadLogo and the tip copy can read it. The XML
     * constructors leave it null, so they get the default copy and the layout's own image.
     */
    public FallingRedPocketVerticalIcon(Context context, GiftRainInfoEntity giftRainInfo) {
        super(context);
        this.giftRainInfo = giftRainInfo;
        init(context);
    }

    public FallingRedPocketVerticalIcon(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FallingRedPocketVerticalIcon(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // attachToRoot is true, so the inflated views become children of this LinearLayout, and
        // the findViewById calls below search this view.
        LayoutInflater.from(context).inflate(R.layout.falling_red_pocket_icon_layout,this,true);
        countTimeView = (TextView) findViewById(R.id.count_time);
        entryImage = (ImageView) findViewById(R.id.red_pocket_entry);
        tipsView = (TextView) findViewById(R.id.pocket_tips);
        tipsParent = (RelativeLayout) findViewById(R.id.tips_parent);
        tipsParent.setOnClickListener(this);
        entryImage.setOnClickListener(this);
        this.setOnClickListener(this);
        loadLogo();
    }

    /**
     * Loads only when there is an entity with a non-empty logo URL and ActivityUtils.canLoadImage
     * allows it. Otherwise entryImage keeps whatever the layout gives it.
     */
    private void loadLogo() {
        if (giftRainInfo != null
                && !TextUtils.isEmpty(giftRainInfo.giftRainLogo)
                && ActivityUtils.canLoadImage(context)) {
            com.bumptech.glide.Glide.with(context).load(giftRainInfo.giftRainLogo).dontAnimate()
                    .placeholder(R.drawable.red_pocket_falling_icon)
                    .into(entryImage);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isDetached = false;
        // Every attach, including a re-attach, starts the login-tips mode, not the countdown.
        startEntryAnimation(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The flag is set before super so that callbacks running during or after detach already
        // see it and stop.
        isDetached = true;
        super.onDetachedFromWindow();
    }

    /**
     * With showLoginTips true, it shows login-dependent copy, enables the bubble and schedules an
     * auto-hide. With false, it shows the countdown bubble, disables both touch targets and starts
     * countDown once the slide-in ends. Both modes share the same 500 ms slide-and-fade set.
     */
    public void startEntryAnimation(boolean showLoginTips) {
        if (isDetached) {
            return;
        }
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        // Moves from one of its own widths to the right (x = 1.0 × width) back to 0, and runs
        // together with the fade inside the set.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(500L);
        alphaAnimation.setDuration(500L);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(translateAnimation);
        if (showLoginTips) {
            if (!PPUserAccessManager.isLogin()) {
                if (giftRainInfo != null && !TextUtils.isEmpty(giftRainInfo.unloginCopy)) {
                    tipsView.setText(giftRainInfo.unloginCopy);
                } else {
                    tipsView.setText("提前登陆,准备抢红包");
                }
            } else {
                if (giftRainInfo != null && !TextUtils.isEmpty(giftRainInfo.loginCopy)) {
                    tipsView.setText(giftRainInfo.loginCopy);
                } else {
                    tipsView.setText("进球即送红包");
                }
            }
            tipsView.setVisibility(VISIBLE);
            countTimeView.setVisibility(GONE);
            tipsParent.setEnabled(true);
            // After 6 s, hides only if the view is still attached and the countdown is not
            // visible. If startEntryAnimation(false) ran in the meantime, countTimeView is VISIBLE
            // and this auto-hide is skipped.
            tipsParent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isDetached && countTimeView.getVisibility() == View.GONE) {
                        hideAnimation();
                    }
                }
            }, 6000);
        } else {
            tipsView.setText("　进球红包雨即将开始");
            tipsView.setVisibility(VISIBLE);
            countTimeView.setVisibility(VISIBLE);
            tipsParent.setEnabled(false);
            // Both stay disabled for the whole countdown. hideAnimation re-enables entryImage, but
            // tipsParent stays disabled until the next startEntryAnimation(true).
            entryImage.setEnabled(false);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (!isDetached) {
                        // Resetting to 3 here lets a repeated call restart from 3 instead of
                        // continuing from wherever an earlier run stopped.
                        countdown = 3;
                        countDown();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        tipsParent.setVisibility(VISIBLE);
        tipsParent.startAnimation(animationSet);
    }

    private void  hideAnimation(){
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        // The reverse of the entry slide: moves from 0 to one own width to the right while fading
        // out.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(500L);
        alphaAnimation.setDuration(500L);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The animation leaves no lasting state when it ends, so the views are set to GONE
                // here; without that they would reappear at full opacity.
                tipsView.setVisibility(GONE);
                countTimeView.setVisibility(GONE);
                tipsParent.setVisibility(GONE);
                entryImage.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tipsParent.startAnimation(animationSet);
    }

    /**
     * Trace from 3: shows "3", and 1 s later countdown becomes 2 and it recurses, then "2", then
     * "1", then "0". At 0 it notifies and hides, so the last step comes about 3 s after the
     * slide-in ends. A detach stops the chain at the next step.
     */
    private void countDown() {
        if (isDetached) {
            return;
        }
        // In landscape it abandons the countdown, resets it to 3 and hides the bubble without
        // notifying the listener.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            countdown = 3;
            hideAnimation();
            return;
        }
        countTimeView.setText(""+countdown);
        if (countdown == 0) {
            if (eventListener != null) {
                eventListener.onShareToggle(1,true);
            }
            hideAnimation();
        } else {
            // Each step is posted on this view, not on tipsParent. The decrement happens inside
            // the runnable, so the value shown always matches the step.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    countdown = countdown -1;
                    countDown();
                }
            },1000);
        }
    }

    @Override
    public void onClick(View v) {
        // Returns early when ClickUtils.isFastClick(300) reports a fast click, so repeated taps
        // within that window do nothing.
        if (ClickUtils.isFastClick(300)) {
            return;
        }
        int id = v.getId();
        // A logged-out user tapping the icon gets the same login path as tapping the bubble; a
        // logged-in user triggers onShareStart. Clicks whose view id matches neither branch, such
        // as those on this view itself, do nothing.
        if (id == R.id.red_pocket_entry) {
            if (!PPUserAccessManager.isLogin()) {
                handleTipsClick();
            } else {
                if (eventListener != null) {
                    eventListener.onShareStart();
                }
            }
        } else if (id == R.id.tips_parent) {
            handleTipsClick();
        }
    }

    /**
     * Starts the login flow and then tells the listener that sharing was cancelled; the listener
     * may be null.
     */
    private void handleTipsClick() {
        LoginHook.launch();
        if (eventListener != null) {
            eventListener.onShareCancel();
        }
    }


    public void setEventListener(ShareListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientation = newConfig.orientation;
    }
}
