/*
 * Shows one scrolling reward message at a time inside a MessageRollUpView. When the item is
 * attached it asks the parent for the next message, shows that message's text and avatar, and
 * plays an enter animation. When the enter animation ends it waits 2 s, then plays an exit
 * animation, and at the end of the exit it asks the parent for the next message again. This
 * repeats until the parent returns null, at which point the item removes itself. The parent's read
 * position is the only shared state, so several items in one parent would take turns through the
 * same list.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivaro.live.R;
import com.mivaro.live2.entity.model.RewardMsgEntity;
import com.mivaro.sports.modulepublic.widget.CircleImageView;
import com.mivaro.videoplayer.util.LifecycleUtils;

public class MessageRollUpItemView extends RelativeLayout {

    private CircleImageView avatarView;
    private TextView contentView;

    /**
     * Kept so the inflater, the Glide load and the alive check in setMsg all use the Context the
     * view was built with.
     */
    private Context context;

    public MessageRollUpItemView(Context context) {
        this(context, null);
    }

    public MessageRollUpItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageRollUpItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.message_roll_up_layoyt, this, true);
        avatarView = findViewById(R.id.iv_avatar);
        contentView = findViewById(R.id.content_tv);

    }

    /**
     * Attaching starts the display cycle: getMsg fills the item from the parent and starts the
     * enter animation, and the enter animation is also started directly here.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getMsg();
        startEnterAnimation();
    }

    /**
     * Slides in from one own-height below its resting place (Y goes from 1.0 to 0.0 of its own
     * height) while fading from 0 to 1, both over 500 ms. AnimationSet(true) makes the two parts
     * share one interpolator so they stay in step.
     */
    private void startEnterAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(500L);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
        alphaAnimation.setDuration(500L);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        this.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The delay is posted on this view's own message queue, so each message stays
                // fully visible for about 2000 ms before it leaves.
                MessageRollUpItemView.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startExitAnimation();
                    }
                }, 2000L);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Moves up by its own height (Y goes from 0.0 to -1.0) while fading from 1 to 0 over 500 ms.
     * setFillAfter(true) holds the raised, transparent end state, so the old message does not snap
     * back into view before the next enter animation replaces it.
     */
    private void startExitAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        translateAnimation.setDuration(500L);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
        alphaAnimation.setDuration(500L);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setFillAfter(true);
        this.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Chaining back into getMsg closes the loop: it either loads the next message or,
                // if none is left, removes this item.
                getMsg();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Acts only when the direct parent is a MessageRollUpView; with any other parent, or no
     * parent, nothing happens and the cycle stops. A null message, which the parent returns for a
     * null or empty list, makes the item remove itself.
     */
    private void getMsg() {
        ViewGroup parent = (ViewGroup) this.getParent();
        if (parent instanceof MessageRollUpView) {
            RewardMsgEntity entity = ((MessageRollUpView) parent).getNextMsg();
            if (entity != null) {
                setMsg(entity);
            } else {
                parent.removeView(this);
            }
        }
    }

    /**
     * The message must be non-null. The avatar is loaded only while LifecycleUtils reports the
     * context alive; otherwise the previous image stays. The call ends by restarting the enter
     * animation, so every setMsg begins a fresh enter, wait and exit cycle.
     */
    public void setMsg(RewardMsgEntity msg) {
        this.contentView.setText(msg.value);

        if (LifecycleUtils.isContextAlive(context)) {
            Glide.with(context)
                    .load(msg.facePic)
                    .asBitmap()
                    .placeholder(R.drawable.ic_avatar_null)
                    .into(avatarView);
        }

        startEnterAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the running animation here stops its end callbacks from driving further getMsg
        // calls once the view is off screen.
        clearAnimation();
        super.onDetachedFromWindow();

    }
}
