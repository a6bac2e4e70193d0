/*
 * A cash icon with a text strip and a login entry. The view is its own click listener and tells
 * the two targets apart by view id: taps on the login view open login through LoginHook, and taps
 * on the icon go to the registered CashClickListener. The title and the login view start hidden,
 * hideText hides the text strip, and setIconImage loads the icon picture with a fallback.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pp.sports.utils.DensityUtils;
import com.mivaro.live.R;
import com.mivaro.sports.modulepublic.base.LoginHook;

public class CashLandIconView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private TextView titleView;
    private LinearLayout textRoot;
    private RelativeLayout loginView;
    private ImageView cashIcon;
    private String contentText;
    private Object countTimer;
    private CashClickListener cashClickListener;

    public CashLandIconView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CashLandIconView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CashLandIconView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.cashbag_land_icon_view, this, true);
        titleView = (TextView) findViewById(R.id.title);
        // The title and the login view are hidden here, whatever the layout itself sets.
        titleView.setVisibility(GONE);
        loginView = (RelativeLayout) findViewById(R.id.login_view);
        cashIcon = (ImageView) findViewById(R.id.cash_icon);
        textRoot = (LinearLayout) findViewById(R.id.text_root);
        loginView.setVisibility(GONE);
        loginView.setOnClickListener(this);
        cashIcon.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The login view needs no listener to work. An icon tap is dropped when no
        // CashClickListener is set.
        if (i == R.id.login_view) {
            //跳转登录
            LoginHook.launch();

        } else if (i == R.id.cash_icon) {
            if(cashClickListener!=null){
                cashClickListener.onCashClick();
            }

        }
    }


    public void setOnCashClickListener(CashClickListener cashListener){
        this.cashClickListener = cashListener;
    }

    public void setContex(String contentText) {
        this.contentText = contentText;

    }

    public void hideText() {
        if (textRoot != null) {
            // The strip is hidden only if it is visible now, so later calls do nothing.
            if (textRoot.getVisibility() == VISIBLE) {
                textRoot.setVisibility(GONE);
            }
        }

    }

    private void slideIn() {
        // 动画由左往右滑动进入
        TranslateAnimation translateAnimation = new TranslateAnimation(-300, 0, 1f, 1f);
        translateAnimation.setDuration(840);
        AlphaAnimation mAnimation = new AlphaAnimation(0, 1);
        mAnimation.setDuration(840);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(mAnimation);

        textRoot.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(30));
                layoutParams.leftMargin = DensityUtils.dp2px(46);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                textRoot.setLayoutParams(layoutParams);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void slideOut() {
        // 动画由右往左滑动消失
        TranslateAnimation translateAnimation = new TranslateAnimation(0, -300, 1f, 1f);
        translateAnimation.setDuration(840);
        AlphaAnimation mAnimation = new AlphaAnimation(1, 0);
        mAnimation.setDuration(840);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(mAnimation);

        textRoot.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                textRoot.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    public void setIconImage(String facePic) {
        // A non-empty URL is loaded with Glide and falls back to live_cash_icon on error. A null
        // or empty URL sets that icon directly.
        if (!TextUtils.isEmpty(facePic)) {
            com.bumptech.glide.Glide.with(context).load(facePic).asBitmap().error(R.drawable.live_cash_icon).into((cashIcon));
        } else {
            cashIcon.setImageResource(R.drawable.live_cash_icon);
        }
    }



    public void cancelTimer() {
        if(countTimer!=null){
        }
    }

    public interface CashClickListener{
        void onCashClick();
    }
}
