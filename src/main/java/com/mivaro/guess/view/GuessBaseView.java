/*
 * Base overlay for a guess prompt: it inflates a shared frame, centres the subclass's content view
 * inside it, and keeps the panel invisible until show slides it in from the right. When the
 * slide-in ends, a 20-second countdown fills the progress bar and, on expiry, slides the panel
 * out. The close button, the coin animation after a bet and the timeout all lead to animateOut,
 * whose end calls dismiss to detach the view, notify the listener and stop the timer. The content
 * size measured on the first pre-draw after attach drives both the slide distance and the progress
 * bar width, so show should follow that first draw.
 */
package com.mivaro.guess.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pp.sports.utils.DensityUtils;
import com.pp.sports.utils.ScreenUtils;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.live.R;
import com.mivaro.live.entity.GoldenAccountEntity;
import com.mivaro.live.entity.api.LiveListApi;
import com.mivaro.sports.modulepublic.config.SportsServiceUrls;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Desc: 竞猜推送UI基类，处理显示，隐藏
 */
public abstract class GuessBaseView extends LinearLayout {

    /**
     * Values stored as the close button's tag; the click handler reads the tag to choose which
     * click event to record, and only DEFAULT and MANUAL record one.
     */
    public static final int CLOSE_SOURCE_DEFAULT = 1;
    public static final int CLOSE_SOURCE_MANUAL = 2;
    public static final int CLOSE_SOURCE_TIMEOUT = 3;

    /**
     * Handler on the thread that built the view; dismiss removes all of its pending callbacks and
     * messages.
     */
    protected Handler uiHandler = new Handler();

    /**
     * 内容视图
     */
    protected ViewGroup contentView;

    private Context context;
    private ViewGroup rootLayout;
    private ViewGroup parentContainer;
    private ViewGroup contentLayout;

    /**
     * 进度条
     */
    ProgressBar countDownProgress;
    /**
     * 倒计时
     */
    private CountDownTimer countDownTimer;
    /**
     * 关闭按钮
     */
    View                closeButton;

    /**
     * 内容视图尺寸
     */
    private int contentWidth;
    /**
     * Like contentWidth, filled only by the first pre-draw after the view is attached; until then
     * both are 0, so a slide in or out would have no horizontal distance.
     */
    private int contentHeight;
    /**
     * Longer and shorter screen side, taken once at construction so they do not depend on the
     * current orientation.
     */
    private int screenLongSide;
    private int screenShortSide;
    private int extraOffset;
    private int extraSize;
    /**
     * Total countdown length in ms; with 25 ms ticks the progress bar gets 20000 / 25 = 800 steps.
     */
    private int countDownMillis = 20000;
    /**
     * Time already counted, updated on every tick so resumeCountDown can continue from it; dismiss
     * resets it to 0.
     */
    private long elapsedMillis  = 0;

    // 上移或下移动画
    private ObjectAnimator      moveUpAnimator      = null;
    private ObjectAnimator      moveDownAnimator    = null;
    private StatusChangeListener statusChangeListener;

    /**
     * Each constructor runs initView, which calls the subclass's getContentViewId before the
     * subclass constructor body has run, so that method must not rely on subclass fields.
     */
    public GuessBaseView(Context context) {
        super(context);
        initView(context);
    }

    public GuessBaseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GuessBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setStatusChangeListener(StatusChangeListener listener) {
        statusChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // One-shot listener: it removes itself on the first pre-draw, when layout has sized
        // contentLayout, records that size and stretches the progress bar to the content width;
        // returning true lets that frame draw.
        rootLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                rootLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                contentWidth = contentLayout.getWidth();
                contentHeight = contentLayout.getHeight();
                updateProgressWidth();
                return true;
            }
        });
        // Records an exposure event each time the view is attached to a window.
        StatisticTracker.trackExposureUpi("20000011", "直播模块-直播详情页-竞猜推送", getContext());
    }

    /**
     * 自动加入到parent中
     */
    public void attachToParent(ViewGroup parent) {
        // The parent is kept so dismiss can remove this view again; a null parent is stored and
        // nothing is added.
        parentContainer = parent;
        if (null != parentContainer) {
            parentContainer.addView(this);
        }
    }

    private void initView(Context context) {
        // 默认隐藏
        setVisibility(View.INVISIBLE);

        this.context = context;

        screenLongSide = Math.max(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
        screenShortSide = Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());

        // Inflating with this as root attaches the layout's children to this view and returns this
        // view, so rootLayout is the view itself.
        rootLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.guess_base_view_layout, this);
        contentLayout = (ViewGroup) rootLayout.findViewById(R.id.rl_content);
        // Inflated without a parent, then added to rl_content centred at wrap-content size;
        // getContentViewId supplies the layout.
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(getContentViewId(), null);

        RelativeLayout.LayoutParams contentViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contentViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentLayout.addView(contentView, contentViewParams);

        countDownProgress = (ProgressBar) rootLayout.findViewById(R.id.pb_count_down);
        closeButton = rootLayout.findViewById(R.id.iv_close);
        // Any close click slides the panel out first, then records an event chosen by the tag; the
        // tag is cast to int, so it must always hold an Integer.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                animateOut();
                int tag = (int) view.getTag();
                if (CLOSE_SOURCE_DEFAULT == tag) {
                    StatisticTracker.trackClickUpi("20000384", "直播模块-直播详情页-竞猜推送", context);
                } else if (CLOSE_SOURCE_MANUAL == tag) {
                    StatisticTracker.trackClickUpi("20000395", "直播模块-直播详情页-竞猜推送", context);
                }
            }
        });
        // Starts with the default source so the first click has a tag to read.
        setBtnCloseTag(CLOSE_SOURCE_DEFAULT);
    }

    public void setBtnCloseTag(int closeSource) {
        closeButton.setTag(closeSource);
    }

    /**
     * 动画隐藏view
     */
    public void animateOut() {
        // Slides the view right by the measured content width while fading it out over 350 ms,
        // accelerating; dismiss runs only when the animation ends.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(this, "translationX", 0, contentWidth);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0);
        animatorSet.setDuration(350);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.play(moveAnimator).with(alphaAnimator);
        animatorSet.addListener(new EmptyAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dismiss();
            }
        });
        animatorSet.start();
    }

    /**
     * 从父容器移除
     */
    public void dismiss() {
        // After detaching and notifying, it stops the timer and clears the elapsed time so a later
        // resumeCountDown starts from the full 20 s, and it drops any pending handler work.
        if (null != parentContainer) {
            parentContainer.removeView(this);
        }
        if (null != statusChangeListener) {
            statusChangeListener.onHide();
        }
        cancelCountDown();
        elapsedMillis = 0;
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 外部调用显示
     */
    protected void show() {
        animateIn();
    }

    private void animateIn() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Mirror of animateOut: slides in from contentWidth to 0 while fading in, decelerating.
        // The view becomes visible only when the animation starts, and the countdown begins only
        // after it ends.
        ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(this, "translationX", contentWidth, 0);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 0, 1f);
        animatorSet.setDuration(350);
        animatorSet.play(moveAnimator).with(alphaAnimator);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.addListener(new EmptyAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startCountDown();
            }
        });
        animatorSet.start();
    }

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        // Shows the bar at full opacity, undoing fadeOutProgress, and sets its maximum to 800
        // steps.
        countDownProgress.setVisibility(VISIBLE);
        countDownProgress.setAlpha(1f);
        countDownProgress.setMax(countDownMillis / 25);
        // Cancels any running timer so two timers never drive the bar at once.
        if (countDownTimer != null) cancelCountDown();
        countDownTimer = new CountDownTimer(countDownMillis, 25) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Progress is elapsed time in 25 ms steps: at 15000 ms left, (20000 - 15000) / 25
                // = 200 of 800.
                countDownProgress.setProgress((int) ((countDownMillis - millisUntilFinished) / 25));
                elapsedMillis = countDownMillis - millisUntilFinished;
            }

            @Override
            public void onFinish() {
                // Expiry closes the panel the same way a close click does, but records no click.
                animateOut();
            }
        }.start();
    }

    /**
     * 继续执行倒计时
     */
    protected void resumeCountDown() {
        countDownProgress.setVisibility(VISIBLE);
        countDownProgress.setAlpha(1f);
        countDownProgress.setMax(countDownMillis / 25);
        if (countDownTimer != null) cancelCountDown();
        // Runs a timer only for the remaining time. Example: 8000 ms elapsed gives a 12000 ms
        // timer; its first tick near 12000 ms left yields (20000 - 12000) / 25 = 320, so the bar
        // continues where it stopped.
        long millis = countDownMillis - elapsedMillis;
        Log.i("GuessBaseView", "   continuCountDown:" + millis);
        countDownTimer = new CountDownTimer(millis, 25) {
            @Override
            public void onTick(long millisUntilFinished) {
                // millisUntilFinished counts down from the remaining time, so subtracting it from
                // the full length still gives the total elapsed time.
                countDownProgress.setProgress((int) ((countDownMillis - millisUntilFinished) / 25));
                elapsedMillis = countDownMillis - millisUntilFinished;
            }

            @Override
            public void onFinish() {
                animateOut();
            }
        }.start();
    }

    /**
     * 取消倒计时
     */
    public void cancelCountDown() {
        // Setting the field to null lets the start and resume methods see that no timer is
        // running.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
    }

    /**
     * 渐隐进度条
     */
    protected void fadeOutProgress() {
        // Fades the bar to alpha 0 over 300 ms without hiding it; the start and resume methods set
        // the alpha back to 1.
        ObjectAnimator progressBarAlphaAnimator = ObjectAnimator.ofFloat(countDownProgress, "alpha", 1f, 0);
        progressBarAlphaAnimator.setDuration(300);
        progressBarAlphaAnimator.start();
    }

    /**
     * 收起
     */
    public void collapseView(final View view) {
        // Two phases: the view fades out in 150 ms, then over another 150 ms its height shrinks
        // from 19 dp to 0, the 3 dp progress bar shrinks to 0, and the close button moves down 19
        // dp.
        final ViewGroup.LayoutParams viewParams = view.getLayoutParams();
        final ViewGroup.LayoutParams progressParams = countDownProgress.getLayoutParams();
        final int targetHeight = DensityUtils.dp2px(19);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        alphaAnimator.setDuration(150);
        alphaAnimator.addListener(new EmptyAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                AnimatorSet animatorSet = new AnimatorSet();
                ValueAnimator frameAnimator = ValueAnimator.ofFloat(1);
                frameAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator va) {
                        float value = va.getAnimatedFraction();
                        // Heights follow the fraction linearly: at fraction 0.5 the view is 9.5 dp
                        // and the bar 1.5 dp, truncated to whole pixels.
                        viewParams.height = (int) (targetHeight * (1 - value));
                        view.setLayoutParams(viewParams);
                        progressParams.height = (int) (DensityUtils.dp2px(3) * (1 - value));
                        countDownProgress.setLayoutParams(progressParams);
                        // At the final frame the view goes GONE with wrap-content size and the bar
                        // goes GONE with its 3 dp height restored, so expandView and later layouts
                        // start from normal sizes.
                        if (va.getAnimatedFraction() == 1) {
                            viewParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            viewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            view.setLayoutParams(viewParams);
                            view.setVisibility(View.GONE);
                            countDownProgress.setVisibility(GONE);

                            progressParams.height = DensityUtils.dp2px(3);
                            countDownProgress.setLayoutParams(progressParams);
                        }
                    }
                });

                ObjectAnimator closeTranslateAnimator = ObjectAnimator.ofFloat(closeButton, "translationY", 0, targetHeight);
                animatorSet.play(frameAnimator).with(closeTranslateAnimator);

                animatorSet.setDuration(150);
                animatorSet.start();
            }
        });
        alphaAnimator.start();
    }

    /**
     * 展开
     */
    public void expandView(View view) {
        // Made visible first so it takes space while growing; after collapseView its alpha is
        // still 0, so it grows empty and fades in only at the end.
        view.setVisibility(View.VISIBLE);
        final ViewGroup.LayoutParams viewParams = view.getLayoutParams();
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator frameAnimator = ValueAnimator.ofFloat(1);
        frameAnimator.setDuration(150);
        final int targetHeight = DensityUtils.dp2px(19);
        frameAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator va) {
                float value = va.getAnimatedFraction();
                viewParams.height = (int) (targetHeight * value);
                view.setLayoutParams(viewParams);
                if (va.getAnimatedFraction() == 1) {
                    viewParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    viewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    view.setLayoutParams(viewParams);
                    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
                    alphaAnimator.setDuration(150);
                    alphaAnimator.start();
                }
            }
        });

        // The close button moves back up from 19 dp to its resting place in step with the growth.
        ObjectAnimator closeTranslateAnimator = ObjectAnimator.ofFloat(closeButton, "translationY", targetHeight, 0);
        animatorSet.play(frameAnimator).with(closeTranslateAnimator);

        animatorSet.setDuration(150);
        animatorSet.start();
    }

    /**
     * Makes the progress bar as wide as the content measured in onPreDraw; its layout params are
     * cast to LinearLayout.LayoutParams, so the bar must sit in a LinearLayout.
     */
    private void updateProgressWidth() {
        if (null != contentView && null != countDownProgress) {
            LayoutParams params = (LayoutParams) countDownProgress.getLayoutParams();
            params.width = contentWidth;
            countDownProgress.setLayoutParams(params);
        }
    }

    /**
     * 获取黄金账户数
     */
    public void loadGoldCount(final TextView tv) {
        // Requests the gold account with the user's name and token as query parameters on an IO
        // thread, then sets the count on tv on the main thread; on error tv keeps its text.
        LiveListApi.getGoldenHaveObservable(SportsServiceUrls.userGoldCountActiveUrl + "?username=" + PPUserAccessManager.getUser().getName() + "&token=" + PPUserAccessManager.getAccess().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GoldenAccountEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(GoldenAccountEntity entity) {
                        showGoldCount(entity);
                    }

                    private void showGoldCount(GoldenAccountEntity entity) {
                        tv.setText("" + entity.getData().getGoldCount());
                    }
                });
    }

    public void showPayCoinAnimation(int type, String betAmount) {
        // Shows a coin label over the chosen option, then floats it upward while fading it out
        // over 400 ms. It then removes the label and closes the panel 300 ms later. type is one of
        // GuessPopButtonView's TYPE constants, and a base type and its ALT twin use the same
        // column.
        View payCoinView = LayoutInflater.from(context).inflate(R.layout.pay_coin_animator_layout, null);
        TextView payCoinCount = (TextView) payCoinView.findViewById(R.id.tv_coin_count) ;
        payCoinCount.setText(String.format(context.getString(R.string.pay_coin_count), betAmount));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        switch (type) {
            case GuessPopButtonView.TYPE_LEFT:
            case GuessPopButtonView.TYPE_LEFT_ALT:
                // Centres a 70 dp-wide label on the option and a 21 dp-tall label on the button
                // row, raised 7 dp. Example at density 2: option x 100 and width 200 give 100 +
                // (200 - 140) / 2 = 130 px.
                layoutParams.setMargins((int) (getBtnLayout().getLeftLayout().getX() + (getBtnLayout().getLeftLayout().getWidth() - DensityUtils.dp2px(70)) / 2),
                        (int) getBtnLayout().getY() + (getBtnLayout().getHeight() - DensityUtils.dp2px(21)) / 2 - DensityUtils.dp2px(7), 0, 0);
                break;
            case GuessPopButtonView.TYPE_CENTER:
            case GuessPopButtonView.TYPE_CENTER_ALT:
                layoutParams.setMargins((int) (getBtnLayout().getCenterLayout().getX() + (getBtnLayout().getCenterLayout().getWidth() - DensityUtils.dp2px(70)) / 2),
                        (int) getBtnLayout().getY() + (getBtnLayout().getHeight() - DensityUtils.dp2px(21)) / 2 - DensityUtils.dp2px(7), 0, 0);
                break;
            case GuessPopButtonView.TYPE_RIGHT:
            case GuessPopButtonView.TYPE_RIGHT_ALT:
                layoutParams.setMargins((int) (getBtnLayout().getRightLayout().getX() + (getBtnLayout().getRightLayout().getWidth() - DensityUtils.dp2px(70)) / 2),
                        (int) getBtnLayout().getY() + (getBtnLayout().getHeight() - DensityUtils.dp2px(21)) / 2 - DensityUtils.dp2px(7), 0, 0);
                break;
            default:
                // An unknown type leaves all margins at zero.
                break;
        }
        contentLayout.addView(payCoinView, layoutParams);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(400);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(payCoinView, "alpha", 1f, 0f);
        // Rises by the content height minus half the button row height and 21 dp, measured at call
        // time.
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(payCoinView, "translationY", 0, -(contentView.getHeight() - getBtnLayout().getHeight() / 2 - DensityUtils.dp2px(21)));
        animatorSet.play(alphaAnimator).with(translateAnimator);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                contentLayout.removeView(payCoinView);
                // Closing waits 300 ms after the label is removed.
                contentLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateOut();
                    }
                }, 300);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    public void toggleSlide(boolean mini, long duration) {
        if (mini) {
            // Mini mode raises the panel 80 dp; leaving it brings the panel down from -80 dp to
            // rest.
            moveUpBy(DensityUtils.dp2px(80), duration);
        } else {
            moveDownBy(DensityUtils.dp2px(80), duration);
        }
    }

    /**
     * 容器向上移动distance
     */
    public void moveUpBy(int distance) {
        moveUpBy(distance, 400);
    }

    public void moveUpBy(int distance, long duration) {
        // Always starts from translationY 0, so it assumes the panel is at rest; moveDownBy
        // assumes it is raised by the same distance.
        moveUpAnimator = ObjectAnimator.ofFloat(this, "translationY", 0, -distance);
        moveUpAnimator.setDuration(duration).start();
    }

    /**
     * 容器向下移动distance
     */
    public void moveDownBy(int distance) {
        moveDownBy(distance, 400);
    }

    public void moveDownBy(int distance, long duration) {
        moveDownAnimator = ObjectAnimator.ofFloat(this, "translationY", -distance, 0);
        moveDownAnimator.setDuration(duration).start();
    }

    /**
     * 获取容器视图Id
     */
    protected abstract int getContentViewId();

    /**
     * 获取按钮竞猜父布局
     */
    protected abstract GuessPopButtonView getBtnLayout();

    public interface StatusChangeListener {
        void onHide();
    }

    /**
     * No-op listener so anonymous subclasses override only the callbacks they need.
     */
    class EmptyAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {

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
    }

}
