/*
 * Shows a full-screen popup with the result of a cash red-packet grab in one of two modes: caught,
 * with the amount, code and share prompt, or not caught, with a styled line giving the amount and
 * how many grabbed it. Callers create it, may call loadBackground once per resource type and
 * setShareListener, then call showCaughtResult or showNotCaughtResult. Both show methods fill the
 * shared views, show the window at the bottom of the activity's decor view and run the opening
 * animation. The isCaught flag they set decides which ShareListener callback a tap on the share
 * area fires.
 */
package com.mivaro.live2.view.RichTextSpan;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbelix.photoPicker.utils.ActivityUtils;
import com.pp.sports.utils.DensityUtils;
import com.mivaro.live.R;
import com.mivaro.live.entity.CashGiftEntity;
import com.mivaro.live.entity.result.CashGrabRedBagEntity;
import com.mivaro.live2.utils.TypefaceSpan;
import com.mivaro.sports.modulepublic.utils.TypefaceManager;
import com.mivaro.sports.modulepublic.widget.CircleImageView;

import java.io.File;

/**
 * The popup is the PopupWindow itself; one instance can be shown repeatedly, and the caught and
 * not-caught layouts swap visibility inside the same inflated view.
 */
public class LiveCashReceiveViewLand extends PopupWindow implements View.OnClickListener {
    /**
     * Set by showCaughtResult, showNotCaughtResult and setNotCaught, and read only in onClick to
     * choose the share callback.
     */
    private boolean isCaught = false;            // 是否抢到红包
    private Context context;
    private TextView passwordView;
    private TextView okView;
    private ImageView closeView;
    private ImageView shareBgView;
    private RelativeLayout rootLayout;        // 根布局
    private ImageView bgView;                    // 背景view
    private FrameLayout bottomFrame;            // 底部Framelayout
    private ImageView bottomView;                // 底部view
    private RelativeLayout shareLayout;            // 晒单区域
    private RelativeLayout redContextLayout;    // 红包内容区域
    private ImageView redBg;                    // 打开红包时的背景图
    private CircleImageView logoView;            // logo
    private LinearLayout notCaughtLayout;        // 没有抢到时的区域
    private LinearLayout caughtLayout;            // 抢到时显示的区域
    private TextView descriptionView;            // 红包抢到时的描述
    private TextView originView;                // 品牌信息
    private TextView notCaughtInfoView;            // 显示没抢到时的信息
    private TextView amountView;                // 显示现金
    private View rootView;
    /**
     * Dereferenced without a null check in onClick, so setShareListener must be called before the
     * share area can be tapped.
     */
    private ShareListener listener;

    /**
     * Created by the first show call and reused afterwards; its start listener is attached only
     * when it is created.
     */
    private AnimatorSet animatorSet;

    public LiveCashReceiveViewLand(Context context) {
        super(context);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.live_cash_receive_view_2, null);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_root);
        bgView = (ImageView) rootView.findViewById(R.id.reb_view_bg);
        bottomFrame = (FrameLayout) rootView.findViewById(R.id.red_view_bottom_frame);
        redContextLayout = (RelativeLayout) rootView.findViewById(R.id.red_context_rela);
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
        closeView = (ImageView) rootView.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
        shareBgView = (ImageView) rootView.findViewById(R.id.iv_share_bg);
        bottomView = (ImageView) rootView.findViewById(R.id.red_view_bottom);
        shareLayout = (RelativeLayout) rootView.findViewById(R.id.rl_share);
        shareLayout.setOnClickListener(this);

        setContentView(rootView);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }

    public void setShareListener(ShareListener listener) {
        this.listener = listener;
    }

    /**
     * Adds a start listener to the shared animatorSet that makes redBg visible when the set
     * begins. isShowBg is captured once, so whichever show method first creates the set fixes this
     * for every later show of the same popup.
     */
    private void addAnimationListener(final boolean isShowBg) {
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (isShowBg) {
                    redBg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Rebuilds the opening sequence on the shared animatorSet with offset = 60dp. set1 lifts
     * bottomFrame, bgView and redContextLayout from 0 to -60dp. set2 moves the frame and
     * background back down to -40dp while the content rises to -55-60 = -115dp. y9 then lets the
     * content settle to -115+26 = -89dp over 300ms.
     */
    private void startShowAnimation(final boolean isShowBg) {
        float offset = DensityUtils.dp2px(60);
        // 打开红包的动画
        ObjectAnimator y1 = ObjectAnimator.ofFloat(bottomFrame, "translationY", 0, -offset);
        ObjectAnimator y2 = ObjectAnimator.ofFloat(bgView, "translationY", 0, -offset);
        ObjectAnimator y3 = ObjectAnimator.ofFloat(redContextLayout, "translationY", 0, -offset);
        AnimatorSet set1 = new AnimatorSet();
        // The duration set on the AnimatorSet applies to each child, so all three moves in a phase
        // take 200ms together.
        set1.setDuration(200);
        set1.play(y1).with(y2).with(y3);
        ObjectAnimator y6 = ObjectAnimator.ofFloat(bottomFrame, "translationY", -offset, DensityUtils.dp2px(20) - offset);
        ObjectAnimator y7 = ObjectAnimator.ofFloat(bgView, "translationY", -offset, DensityUtils.dp2px(20) - offset);
        ObjectAnimator y8 = ObjectAnimator.ofFloat(redContextLayout, "translationY", -offset, -DensityUtils.dp2px(55) - offset);
        AnimatorSet set2 = new AnimatorSet();
        set2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (isShowBg) {
                    // When isShowBg is true, redBg fades from alpha 0 to 1 as the second phase
                    // starts; this fade is started on its own and is not part of animatorSet.
                    ObjectAnimator alpha = ObjectAnimator.ofFloat(redBg, "alpha", 0, 1);
                    alpha.setDuration(200);
                    alpha.start();
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        set2.setDuration(200);
        set2.play(y6).with(y7).with(y8);
        ObjectAnimator y9 = ObjectAnimator.ofFloat(redContextLayout, "translationY", -DensityUtils.dp2px(55) - offset, -DensityUtils.dp2px(55) - offset + DensityUtils.dp2px(26));
        y9.setDuration(300);
        // set3 holds no animators; it only fills the last slot of the sequence.
        AnimatorSet set3 = new AnimatorSet();
        set3.setDuration(350);
        // Order matters: each step starts from the translation the previous one ended at, so
        // reordering the steps would make the views jump.
        animatorSet.playSequentially(set1, set2, y9, set3);
    }

    /**
     * 显示红包领取结果。
     * redBag 红包详情
     * shareResource 分享信息 品牌logo和活动文案等
     */
    public void showCaughtResult(CashGrabRedBagEntity redBag, CashGiftEntity shareResource, Activity activity) {
        // redBag must be non-null because its fields are read directly; shareResource may be null,
        // which only skips the brand info.
        isCaught = true;
        okView.setText("分享口令给好友");
        // An empty code leaves passwordView with whatever text it already had, for example from an
        // earlier show.
        if (!TextUtils.isEmpty(redBag.secureCode)) {
            passwordView.setText("口令: " + redBag.secureCode);
        }
        Typeface typeface = TypefaceManager.getInstance().getTypeface(context);
        // The same holds for the amount: an empty rewardMoney keeps the previous text, and a set
        // amount is drawn in the shared custom typeface.
        if (!TextUtils.isEmpty(redBag.rewardMoney)) {
            amountView.setText(redBag.rewardMoney);
            amountView.setTypeface(typeface);
        }
        loadBrandInfo(shareResource);
        descriptionView.setText("您可以在我的红包中查询");
        notCaughtLayout.setVisibility(View.GONE);
        caughtLayout.setVisibility(View.VISIBLE);
        // Anchored to the activity's decor view, so the activity must still have a window; with
        // MATCH_PARENT size, the gravity and zero offsets place the popup over the whole screen.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            // Passing true makes redBg visible at the start, but only if this call creates the
            // set; after a not-caught show created it, the flag stays false.
            addAnimationListener(true);
        }
        startShowAnimation(true);
        animatorSet.start();
    }

    /**
     * Only resets the mode and the button text. It neither shows the popup nor switches layouts,
     * so the next share tap fires onShareNotCaught.
     */
    public void setNotCaught() {
        isCaught = false;
        okView.setText("朕知道了");
    }

    /**
     * 显示红包没领到。
     */
    public void showNotCaughtResult(CashGrabRedBagEntity redBag, CashGiftEntity shareResource, Activity activity) {
        // Unlike the caught path, shareResource is dereferenced at the expectMoney check, so it
        // must be non-null here.
        isCaught = false;
        okView.setText("朕知道了");
        descriptionView.setText("别灰心，下一波红包马上就到");
        loadBrandInfo(shareResource);
        // Both values must be non-empty; otherwise notCaughtInfoView keeps its previous text and
        // visibility.
        if (!TextUtils.isEmpty(shareResource.expectMoney) && !TextUtils.isEmpty(shareResource.expectNum)) {
            String money = shareResource.expectMoney;
            String grabNum = shareResource.expectNum;
            // Example: money "100" and grabNum "50", with the fixed 4-character joining text and
            // 2-character tail, give an 11-character line. The spans then cover 0-3 (red, custom
            // typeface), 3-7 (gray), 7-9 (red, custom typeface) and 9-11 (gray).
            String info = money + "现金，被" + grabNum + "抢光";
            Typeface typeface = TypefaceManager.getInstance().getTypeface(context);
            SpannableString spannableString = new SpannableString(info);
            // Span boundaries come from the actual string lengths, so they follow whatever money
            // and count lengths arrive; EXCLUSIVE_INCLUSIVE only matters if text is later inserted
            // at a span end.
            spannableString.setSpan(new TextAppearanceSpan(context, R.style.cash_red_style), 0, money.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new TypefaceSpan(typeface), 0, money.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new TextAppearanceSpan(context, R.style.cash_gray_style), money.length(),
                    money.length() + "现金，被".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new TextAppearanceSpan(context, R.style.cash_red_style), money.length() + "现金，被".length(),
                    money.length() + "现金，被".length() + grabNum.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new TypefaceSpan(typeface), money.length() + "现金，被".length(), money.length() + "现金，被".length() + grabNum.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new TextAppearanceSpan(context, R.style.cash_gray_style), money.length() + "现金，被".length() + grabNum.length(), info.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // BufferType.SPANNABLE keeps the spans attached to the text the view stores.
            notCaughtInfoView.setText(spannableString, TextView.BufferType.SPANNABLE);
            notCaughtInfoView.setVisibility(View.VISIBLE);
        }
        notCaughtLayout.setVisibility(View.VISIBLE);
        caughtLayout.setVisibility(View.GONE);
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            // Passing false means the start listener never shows redBg, and startShowAnimation
            // gives it no fade either.
            addAnimationListener(false);
        }
        startShowAnimation(false);
        animatorSet.start();
    }

    /**
     * 显示品牌信息。
     *
     * @param cashGiftEntity
     */
    private void loadBrandInfo(CashGiftEntity cashGiftEntity) {
        // A null entity skips both the logo and the activity text, leaving their previous
        // contents.
        if (cashGiftEntity != null) {
            // Glide is started only when isContextValid reports the context usable; otherwise the
            // logo keeps its current image.
            boolean canLoad = ActivityUtils.isContextValid(context);
            if (!TextUtils.isEmpty(cashGiftEntity.brandLogo) && canLoad) {
                // asBitmap decodes the logo as a static bitmap before it goes into the circular
                // image view.
                com.bumptech.glide.Glide.with(context).load(cashGiftEntity.brandLogo)
                        .asBitmap()
                        .into(logoView);
            }
            if (!TextUtils.isEmpty(cashGiftEntity.actDoc)) {
                originView.setText(cashGiftEntity.actDoc);
            }
        }


    }

    @Override
    public void onClick(View v) {
        // Only the close icon and the share area have this listener; any other id falls through
        // with no action.
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.rl_share) {
            // 分享
            if (isCaught) {
                listener.onShareCaught();
            } else {
                listener.onShareNotCaught();
            }
        }
    }

    /**
     * The only resource type given a named constant; types 5, 6 and 7 appear as literal strings
     * below, each mapped to one image view.
     */
    private static final String SHARE_BG_RES_TYPE = "8";

    /** 按资源类型加载对应的背景图，文件为空时使用默认图。 */
    public void loadBackground(String resType, File file) {
        // Computed once for all branches. With a file but an unusable context nothing is loaded
        // and the view keeps its image, whereas a null file always gets the bundled default.
        boolean canLoad = ActivityUtils.isContextValid(context);
        // Prints and swallows any Throwable raised while starting a load or setting a resource, so
        // such a failure leaves the image as it was instead of propagating.
        try {
            // resType 5 targets bgView, 6 bottomView, 7 redBg and 8 shareBgView; any other value,
            // including null, does nothing.
            if ("5".equals(resType)) {
                if (file != null) {
                    if (canLoad) {
                        com.bumptech.glide.Glide.with(context).load(file)
                                .into(bgView);
                    }
                } else {
                    bgView.setImageResource(R.drawable.reb_view_bg);
                }
            } else if ("6".equals(resType)) {
                if (file != null) {
                    if (canLoad) {
                        com.bumptech.glide.Glide.with(context).load(file)
                                .into(bottomView);
                    }
                } else {
                    bottomView.setImageResource(R.drawable.reb_bottom_bg);
                }
            } else if ("7".equals(resType)) {
                if (file != null) {
                    if (canLoad) {
                        com.bumptech.glide.Glide.with(context).load(file)
                                .into(redBg);
                    }
                } else {
                    redBg.setImageResource(R.drawable.red_fragment_bg);
                }
            } else if (SHARE_BG_RES_TYPE.equals(resType)) {
                if (file != null) {
                    if (canLoad) {
                        com.bumptech.glide.Glide.with(context).load(file)
                                .into(shareBgView);
                    }
                } else {
                    shareBgView.setImageResource(R.drawable.cash_share_bg);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * Implemented by the caller; exactly one method runs per share tap, chosen by isCaught.
     */
    public interface ShareListener {
        void onShareNotCaught();

        void onShareCaught();
    }

}
