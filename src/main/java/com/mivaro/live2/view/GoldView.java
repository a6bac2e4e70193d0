/*
 * Shows a full-screen popup that announces a coin reward as "+amount". The constructor inflates
 * one of two layouts and shows the popup immediately. The caller then calls startGoldAnimation,
 * which rotates a background light once over 3 s, plays the coin image's frame animation and fades
 * in the coin layout. A handler stops the frame animation just after the fade. When the rotation
 * ends, the RotateFinishListener is told.
 */
package com.mivaro.live2.view;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.live.R;

public class GoldView extends PopupWindow {
    private final int type = 0;
    /** 父view */
    private View contentView;
    private ImageView goldImage;
    /** 金币数 */
    private TextView coinText;
    /** 背景光旋转 */
    private ImageView rotateImage;
    private String goldText;
    private RelativeLayout rootView;
    private LinearLayout goldLayout;
    private AnimationDrawable animationDrawable;
    private RotateFinishListener listener;


    /**
     * The popup is already on screen when the constructor returns; animation does not begin until
     * startGoldAnimation is called.
     */
    public GoldView(Context context,String goldText,boolean isPop) {
        this.goldText = goldText;
        initView(context,isPop);
        showPopup();
    }

    public interface RotateFinishListener {
        void onRotateFinished();
    }

    public void setListener(RotateFinishListener listener) {
        this.listener = listener;
    }

    private void initView(Context context,boolean isPop) {
        // isPop chooses between the two layouts. Both must contain every view id looked up below.
        if (isPop){
            contentView = LayoutInflater.from(context).inflate(
                    R.layout.gold_view_pop, null);
        }else{
            contentView = LayoutInflater.from(context).inflate(
                    R.layout.gold_view, null);
        }
        goldImage = (ImageView) contentView.findViewById(R.id.gold_image);
        coinText = (TextView) contentView.findViewById(R.id.tv_coin_gold);
        // goldText is shown after a plus sign: "50" becomes "+50". A null value would show
        // "+null".
        coinText.setText("+" + goldText);
        rotateImage = (ImageView) contentView.findViewById(R.id.iv_rotate);
        rootView = (RelativeLayout) contentView.findViewById(R.id.rl_view);
        goldLayout = (LinearLayout) contentView.findViewById(R.id.ll_gold_view);
    }

    private void showPopup() {
        this.setContentView(contentView);
        this.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        this.setHeight(ActionBar.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // Each setSoftInputMode call replaces the whole mode, so the popup ends up with
        // SOFT_INPUT_ADJUST_RESIZE.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        // Centered on the screen with no offset.
        this.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * 开始旋转
     */
    public void startRotate() {
        // One turn from 0 to 360 degrees around the image's own center. A repeat count of 0 means
        // it plays once.
        RotateAnimation animation = new RotateAnimation(0, +360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        // 重复次数，-1代表无限
        animation.setRepeatCount(0);
        // 持续时间
        animation.setDuration(3000);
        // 匀速
        animation.setInterpolator(new LinearInterpolator());
        rotateImage.startAnimation(animation);
        // 为动画添加事件监听
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The listener is called without a null check, so setListener must be called
                // before the 3-second rotation ends.
                goldImage.clearAnimation();
                listener.onRotateFinished();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * 开启金币帧动画和旋转
     */
    public void startGoldAnimation() {
        // Order of effects: the rotation starts, the frame animation starts, and the layout fades
        // to full opacity over 1500 ms. A message is then queued to stop the frames at 1512 ms,
        // just after the fade.
        startRotate();
        // The coin image's background must be an AnimationDrawable, or this cast throws.
        animationDrawable = (AnimationDrawable) goldImage.getBackground();
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
        // 开启透明度动画
        goldLayout.animate().setDuration(1500).alpha(1.0f);
        handler.sendEmptyMessageDelayed(0, 1512L);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this popup, so
     * GoldView has to be created on a thread with a Looper, such as the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Message 0 stops the frame animation only if it is still running; other
                    // message codes are ignored.
                    if (animationDrawable.isRunning()) {
                        animationDrawable.stop();
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
