/*
 * Title bar for a picture-in-picture main player window, holding a back icon and an exit button.
 * At construction it picks the back icon margins and the exit button background from the screen's
 * width-to-height ratio. The exit button is shown or hidden either instantly or by a 500 ms
 * horizontal slide. While a slide runs, a flag makes the bar ignore further requests.
 */
package com.mivaro.statistics.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pp.sports.utils.DensityUtils;
import com.pp.sports.utils.ScreenUtils;
import com.mivaro.live.R;
import com.mivaro.statistics.manager.PIPAnimatorManager;

/**
 * PIPTitlebar view
 */
public class MainPlayerWindowTitleBar extends LinearLayout {

    private View mBtnExit;
    /**
     * True from the start of a slide until it ends or is cancelled; requests made in between are
     * dropped.
     */
    private boolean mIsBtnExitAnimationing = false;

    public MainPlayerWindowTitleBar(Context context) {
        super(context);
        initView(context);
    }

    public MainPlayerWindowTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MainPlayerWindowTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.pip_main_player_window_titlebar_layout, this);
        mBtnExit = findViewById(R.id.btn_exit);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        // For example, 2160/1080 = 2.0 reaches the 1.8 threshold and gives 13dp margins with the
        // wide background, while 1920/1080 ≈ 1.78 gives 3dp margins with the standard one.
        float deviceRatio = (float) ScreenUtils.getScreenWidth()  / ScreenUtils.getScreenHeight();
        LinearLayout.LayoutParams layoutParams = (LayoutParams) ivBack.getLayoutParams();
        if(deviceRatio >=1.8){
            layoutParams.setMargins(DensityUtils.dp2px(13f), DensityUtils.dp2px(13f), 0, 0);
            mBtnExit.setBackgroundResource(R.drawable.bg_pip_exit_btn);
        }else {
            layoutParams.setMargins(DensityUtils.dp2px(3f), DensityUtils.dp2px(3f), 0, 0);
            mBtnExit.setBackgroundResource(R.drawable.bg_pip_exit_btn_standard);
        }

        ivBack.setLayoutParams(layoutParams);
    }

    public View getBtnExit() {
        return mBtnExit;
    }


    /**
     * Acts only when the requested visibility differs from the current one and no slide is
     * running. The listener is called only on the animated path.
     */
    public void setBtnExitVisiableWithAnimation(boolean isVisiable, boolean withAnimation, final PIPAnimatorManager.MyAnimatorListener listener) {
        final boolean visiable = isVisiable;
        if ((mBtnExit.getVisibility() == View.VISIBLE) != isVisiable &&
                !mIsBtnExitAnimationing) {
            if (withAnimation) {
                // Made visible first so the button can be seen sliding out even when it is being
                // hidden.
                mBtnExit.setVisibility(View.VISIBLE);
                final int distance = -DensityUtils.dp2px(80f);
                int startPos = 0;
                int endPos = 0;
                // With distance = -80dp, showing slides from -80dp to -80dp - (-80dp) = 0, and
                // hiding slides from 0 to -80dp, so the button moves in from and out to the left.
                if (isVisiable) {
                    startPos = startPos + distance;
                    endPos = startPos - distance;
                } else {
                    endPos = startPos + distance;
                }
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mBtnExit, "translationX",
                        startPos, endPos);
                objectAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                         //empty
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mIsBtnExitAnimationing = false;
                        // The final visibility is applied only when the slide finishes; a hidden
                        // button becomes GONE.
                        mBtnExit.setVisibility(visiable ? View.VISIBLE : View.GONE);
                        if (listener != null) {
                            listener.onAnimationEnd(animation);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        mIsBtnExitAnimationing = false;
                        mBtnExit.setVisibility(visiable ? View.VISIBLE : View.GONE);
                        if (listener != null) {
                            listener.onAnimationCancel(animation);
                        }

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        //empty
                    }
                });
                objectAnimator.setDuration(500);
                objectAnimator.start();
                mIsBtnExitAnimationing = true;
            } else {
                // The instant path sets visibility directly and never calls the listener.
                mIsBtnExitAnimationing = false;
                mBtnExit.setVisibility(visiable ? View.VISIBLE : View.GONE);
            }
        }
    }

}
