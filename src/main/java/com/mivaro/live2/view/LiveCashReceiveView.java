/*
 * Shows the result of grabbing a live-room red envelope in a full-screen popup over a translucent
 * backdrop. showCaught fills the won variant with the secure code and amount, and showNotCaught
 * fills the missed variant with a styled prize-pool line. Both bind the brand logo and activity
 * text, show the popup at the bottom and run one staged translation animation. The animatorSet
 * field is created by whichever show method runs first, and its start listener keeps that first
 * call's share flag. Taps on the share area go to the listener according to isCaught, which the
 * show methods and resetOkText set.
 */
package com.mivaro.live2.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbelix.photoPicker.utils.ActivityUtils;
import com.pp.sports.utils.DensityUtils;
import com.mivaro.font.FontManager;
import com.mivaro.live.R;
import com.mivaro.live.entity.CashGiftEntity;
import com.mivaro.live.entity.result.CashGrabRedBagEntity;
import com.mivaro.live2.utils.TypefaceSpan;
import com.mivaro.sports.modulepublic.widget.CircleImageView;

import java.io.File;

/**
 * 直播间领取现金结果View
 */

public class LiveCashReceiveView extends PopupWindow implements View.OnClickListener {

    private Context context;
    private View rootView;
    private ImageView bgImage;     //背景图
    private FrameLayout bottomFrame;  //布局
    private RelativeLayout contextLayout;
    private ImageView redBg;
    private CircleImageView logoView;
    private LinearLayout notCaughtLayout;   //未领到
    private LinearLayout caughtLayout;      //已领到
    private TextView descriptionView; //说明
    private TextView originView;
    private TextView notCaughtInfoView;
    private TextView passwordView;
    private TextView amountView;   //提现金额
    private TextView okView;
    private ImageView closeButton;
    private ImageView shareBgImage;
    private ImageView bottomImage;
    private RelativeLayout shareLayout;
    /**
     * Chooses the share callback: true routes a share tap to onShareWon, false to onShareMissed.
     */
    private boolean isCaught = false;
    private CashReceiveListener listener;
    /**
     * Created lazily by the first showCaught or showNotCaught call and reused afterwards.
     */
    private AnimatorSet animatorSet;
    private RelativeLayout rootLayout;

    public LiveCashReceiveView(Context context) {
        super(context);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.live_cash_receive_view, null);
        rootLayout =  rootView.findViewById(R.id.rl_root);
        bgImage = (ImageView) rootView.findViewById(R.id.reb_view_bg);
        bottomFrame = (FrameLayout) rootView.findViewById(R.id.red_view_bottom_frame);
        contextLayout = (RelativeLayout) rootView.findViewById(R.id.red_context_rela);
        redBg = (ImageView) rootView.findViewById(R.id.red_bg);
        logoView = (CircleImageView) rootView.findViewById(R.id.iv_logo);
        notCaughtLayout = (LinearLayout) rootView.findViewById(R.id.ll_not_caught);
        caughtLayout = (LinearLayout) rootView.findViewById(R.id.ll_caught);
        descriptionView = (TextView) rootView.findViewById(R.id.tv_description);
        originView = (TextView) rootView.findViewById(R.id.tv_cash_origin);
        notCaughtInfoView = (TextView) rootView.findViewById(R.id.tv_not_caugth_info);
        passwordView = (TextView) rootView.findViewById(R.id.tv_cash_password);
        amountView = (TextView) rootView.findViewById(R.id.tv_amount);
        okView = (TextView) rootView.findViewById(R.id.tv_ok);
        closeButton = (ImageView) rootView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        shareBgImage = (ImageView) rootView.findViewById(R.id.iv_share_bg);
        bottomImage = (ImageView) rootView.findViewById(R.id.red_view_bottom);
        shareLayout = (RelativeLayout) rootView.findViewById(R.id.rl_share);
        shareLayout.setOnClickListener(this);
        setContentView(rootView);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // An ARGB colour whose alpha of 0xB0 gives a dark translucent backdrop behind the card.
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
    }

    public void setListener(CashReceiveListener listener) {
        this.listener = listener;
    }

    private void playShowAnimation(boolean isShare) {
        // With offset = 100 dp, stage one moves the bottom frame, background and content up from 0
        // to -100 dp over 200 ms. Stage two lowers the frame and background to -80 dp while
        // lifting the content to -155 dp. Stage three settles the content down 26 dp to -129 dp
        // over 300 ms.
        float offset = DensityUtils.dpToPx(100);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(bottomFrame, "translationY", 0, -offset);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(bgImage, "translationY", 0, -offset);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(contextLayout, "translationY", 0, -offset);
        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.setDuration(200);
        animatorSet1.play(anim1).with(anim2).with(anim3);
        //第二组动画
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(bottomFrame, "translationY", -offset, -offset + DensityUtils.dpToPx(20));
        ObjectAnimator anim5 = ObjectAnimator.ofFloat(bgImage, "translationY", -offset, -offset + DensityUtils.dpToPx(20));
        ObjectAnimator anim6 = ObjectAnimator.ofFloat(contextLayout, "translationY", -offset, -offset - DensityUtils.dpToPx(55));
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // For the won variant, the red background fades from transparent to opaque over
                // 200 ms as stage two begins.
                if (isShare) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(redBg, "alpha", 0, 1);
                    animator.setDuration(200);
                    animator.start();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet2.setDuration(200);
        animatorSet2.play(anim4).with(anim5).with(anim6);
        //第三组动画
        ObjectAnimator anim7 = ObjectAnimator.ofFloat(contextLayout, "translationY", (-offset - DensityUtils.dpToPx(55)), -offset - DensityUtils.dpToPx(55) + DensityUtils.dpToPx(26));
        anim7.setDuration(300);
        //第四组动画
        AnimatorSet animatorSet3 = new AnimatorSet();
        animatorSet3.setDuration(350);
        // Chains the stages into the shared set in order, so each starts when the previous one
        // ends.
        animatorSet.playSequentially(animatorSet1, animatorSet2, anim7, animatorSet3);
    }

    /**
     * Makes the red background visible when the whole sequence starts, but only if this listener
     * was created with isShare true.
     */
    private void setupAnimatorListener(final boolean isShare) {
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (isShare) {
                    redBg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * 显示已领取现金
     */
    public void showCaught(CashGrabRedBagEntity redBagEntity, CashGiftEntity giftEntity, Activity activity) {
        // redBagEntity must be non-null, since its fields are read directly. giftEntity may be
        // null because bindBrand checks it.
        this.isCaught = true;
        okView.setText("分享口令给好友");
        // An empty secure code or reward amount leaves the previous text in those views.
        if (!TextUtils.isEmpty(redBagEntity.secureCode)) {
            passwordView.setText("口令: " + redBagEntity.secureCode);
        }
        Typeface typeface = FontManager.getInstance().getTypeface(context);
        if (!TextUtils.isEmpty(redBagEntity.rewardMoney)) {
            amountView.setText(redBagEntity.rewardMoney);
            amountView.setTypeface(typeface);
        }
        bindBrand(giftEntity);
        descriptionView.setText("您可以在我的红包中查询");
        notCaughtLayout.setVisibility(View.GONE);
        caughtLayout.setVisibility(View.VISIBLE);
        // The popup is shown before the animation starts, so the animated views are already
        // attached.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The listener is added only when the set is first created, so a later call does not
        // change the share flag it captured.
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            setupAnimatorListener(true);
        }
        playShowAnimation(true);
        animatorSet.start();
    }

    /**
     * Restores the missed-variant button text and clears isCaught, so a later share tap goes to
     * onShareMissed.
     */
    public void resetOkText(){
        this.isCaught = false;
        okView.setText("朕知道了");
    }

    /**
     * 显示未领取现金
     */
    public void showNotCaught(CashGrabRedBagEntity redBagEntity, CashGiftEntity giftEntity, Activity activity) {
        // A null giftEntity shows nothing at all.
        if (giftEntity != null) {
            this.isCaught = false;
            okView.setText("朕知道了");
            descriptionView.setText("别灰心，下一波红包马上就到");
            bindBrand(giftEntity);
            // For expectMoney "100" and expectNum "50", full is "100现金，被50抢光". Chars 0–3 get the
            // red style and typeface, 3–7 ("现金，被" is four chars) are gray, 7–9 are red with the
            // typeface, and 9–11 are gray.
            if (!TextUtils.isEmpty(giftEntity.expectMoney) && !TextUtils.isEmpty(giftEntity.expectNum)) {
                final String prefix = giftEntity.expectMoney;
                String suffix = giftEntity.expectNum;
                final String full = prefix + "现金，被" + suffix + "抢光";
                Typeface typeface = FontManager.getInstance().getTypeface(context);
                Spannable span = new SpannableString(full);
                span.setSpan(new TextAppearanceSpan(context, R.style.cash_red_style), 0, prefix.length(),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                span.setSpan(new TypefaceSpan(typeface), 0, prefix.length(),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                span.setSpan(new TextAppearanceSpan(context, R.style.cash_gray_style), prefix.length(),
                        prefix.length() + "现金，被".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                span.setSpan(new TextAppearanceSpan(context, R.style.cash_red_style), prefix.length() + "现金，被".length(),
                        prefix.length() + "现金，被".length() + suffix.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                span.setSpan(new TypefaceSpan(typeface), prefix.length() + "现金，被".length(),
                        prefix.length() + "现金，被".length() + suffix.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                span.setSpan(new TextAppearanceSpan(context, R.style.cash_gray_style), prefix.length() + "现金，被".length() + suffix.length(), full.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                notCaughtInfoView.setText(span, TextView.BufferType.SPANNABLE);
                // If either value is empty, the info view keeps its earlier text and visibility.
                notCaughtInfoView.setVisibility(View.VISIBLE);
            }
            notCaughtLayout.setVisibility(View.VISIBLE);
            caughtLayout.setVisibility(View.GONE);
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            if (animatorSet == null) {
                animatorSet = new AnimatorSet();
                setupAnimatorListener(false);
            }
            playShowAnimation(false);
            animatorSet.start();
        }
    }

    /**
     * Loads the logo only while the activity is alive, and sets the origin text only when actDoc
     * is non-empty; otherwise the previous content stays.
     */
    private void bindBrand(CashGiftEntity giftEntity) {
        if (giftEntity != null) {
            boolean activityAlive = ActivityUtils.isActivityAlive(context);
            if (!TextUtils.isEmpty(giftEntity.brandLogo) && activityAlive) {
                com.bumptech.glide.Glide.with(context).load(giftEntity.brandLogo).asBitmap().into(logoView);
            }
            if (!TextUtils.isEmpty(giftEntity.actDoc)) {
                originView.setText(giftEntity.actDoc);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // The listener must be set before the share area is tapped. The close button only
        // dismisses and does not stop a running animation.
        if (i == R.id.iv_close) {
            dismiss();
        } else if (i == R.id.rl_share) {
            if (isCaught) {
                listener.onShareWon();
            } else {
                listener.onShareMissed();
            }
        }
    }

    public interface CashReceiveListener {
        void onShareMissed();

        void onShareWon();
    }

    /**
     * 异步加载背景图
     */
    public void loadBackgroundImage(String resourceTyp, File file) {
        // resourceTyp "5" targets the background, "6" the bottom image, "7" the red background and
        // "8" the share background; other values change nothing. A null file restores the bundled
        // drawable, while a file loads through Glide only while the activity is alive. Errors are
        // caught and logged.
        boolean activityAlive = ActivityUtils.isActivityAlive(context);
        try {
            if ("5".equals(resourceTyp)) {
                if (file != null) {
                    if (activityAlive) {
                        com.bumptech.glide.Glide.with(context).load(file).into(bgImage);
                    }
                } else {
                    bgImage.setImageResource(R.drawable.reb_view_bg);
                }
            } else if ("6".equals(resourceTyp)) {
                if (file != null) {
                    if (activityAlive) {
                        com.bumptech.glide.Glide.with(context).load(file).into(bottomImage);
                    }
                } else {
                    bottomImage.setImageResource(R.drawable.reb_bottom_bg);
                }
            } else if ("7".equals(resourceTyp)) {
                if (file != null) {
                    if (activityAlive) {
                        com.bumptech.glide.Glide.with(context).load(file).into(redBg);
                    }
                } else {
                    redBg.setImageResource(R.drawable.red_fragment_bg);
                }
            } else if ("8".equals(resourceTyp)) {
                if (file != null) {
                    if (activityAlive) {
                        com.bumptech.glide.Glide.with(context).load(file).into(shareBgImage);
                    }
                } else {
                    shareBgImage.setImageResource(R.drawable.cash_share_bg);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
