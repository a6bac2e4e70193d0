/*
 * Runs the animated picture-in-picture transitions between two VideoPlayerView instances inside a
 * VideoPlayerScaleLayout: entering the mode, swapping which video is large, and leaving it from
 * either arrangement. initParam derives the big and small window sizes, scale factors and corner
 * offsets from the screen and main-video dimensions. The constructor calls it once, and the
 * entrance and switch methods call it again before animating; both exit methods reuse whatever it
 * last computed. Every transition builds an AnimatorSet of ObjectAnimators on scale, translation
 * and alpha, with the pivot at the top-left corner so translation values are window corners. The
 * shared mAnimatorDoing flag is set when a transition starts and cleared by its end or cancel
 * callback, and calls made while it is set start nothing.
 */
package com.mivaro.statistics.manager;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

import com.pp.sports.utils.DensityUtils;
import com.pp.sports.utils.ScreenUtils;
import com.zalnera.androidphone.sport.ui.videoplayer.VideoPlayerView;
import com.mivaro.live.R;
import com.mivaro.statistics.view.VideoPlayerScaleLayout;

public class PIPAnimatorManager {

    /**
     * Total switch time of 500 ms, split into two phases of ANIMATION_SWITCH_TIME / 2 = 250 ms;
     * the second phase runs after a 250 ms start delay.
     */
    private final int ANIMATION_SWITCH_TIME = 150 + 350;//画中画大小视频转换动画时间
    /**
     * Applied through setDuration on the entrance set and both exit sets, so each of their child
     * animators runs 350 ms.
     */
    private final int ANIMATION_ENTR_AND_EXIT_TIME = 150 + 200;//画中画视频主播播滑动消失动画时间

    /**
     * Set by initParam to the larger of the screen's long side and the main video's long side; it
     * is the denominator of every horizontal scale factor.
     */
    public int WINDOWN_WIDTH = 0;
    /**
     * Set by initParam to the smaller of the video's short side and the screen's short side; it is
     * the denominator of every vertical scale factor.
     */
    public int WINDOWN_HEIGHT = 0;
    public int SMALL_WINDOWN_WIDTH = 0;//小画面的宽度
    public int SMALL_WINDOWN_HEIGHT = 0;//小画面的高度
    /**
     * SMALL_WINDOWN_WIDTH / WINDOWN_WIDTH, e.g. 480 / 1920 = 0.25; the animations compute the same
     * ratio inline instead of reading these fields.
     */
    public float VIDEO_SCALE_SIZE_X = 0f;//小窗口的放缩大小
    public float VIDEO_SCALE_SIZE_Y = 0f;
    /**
     * Left x of the small window, placing its right edge SMALL_WINDOW_MARGING_RIGHT from the
     * area's right edge: with 1920 wide, 480 small and a 63 px margin, 1920 - (480 + 63) = 1377.
     */
    public int SMALL_WINDOW_MARGING_LEFT = 0;//小画面的平移距离
    /**
     * 21dp, or 53dp on a wide screen rotated 90 or 270 degrees.
     */
    private int SMALL_WINDOW_MARGING_RIGHT = 0;
    /**
     * Top y of the small window, e.g. 1080 - (270 + 63) = 747.
     */
    public int SMALL_WINDOW_MARGING_TOP = 0;
    /**
     * Serves as the small window's bottom margin and as both the top and bottom margin of the big
     * window.
     */
    private int WINDOW_MARGING_BOTTOM = 0;


    private int BIG_WINDW_WIDTH = 0;//大画面的宽度
    private int BIG_WINDW_HEIGHT = 0;//大画面的高度
    /**
     * Left x of the big window; the switch also lands the incoming view here.
     */
    private int BIG_WINDOW_MARGIN_LEFT = 0; //大画面的平移距离
    private VideoPlayerScaleLayout mScaleLayout;
    private Context mContext;
    /**
     * Lets only one transition run at a time; the check-and-set assumes calls come from a single
     * thread such as the UI thread.
     */
    private boolean mAnimatorDoing = false;
    private VideoPlayerView mMainVideoPlayerView;
    private VideoPlayerView mFloatVideoPlayerView;
    private FrameLayout mLayoutRightContentView;
    private View mLayoutTitle;
    /**
     * The main view's scale when the entrance started, kept so both exit methods can animate back
     * to it; 1 until an entrance runs.
     */
    private float mMainVideoInitScaleX = 1;
    private float mMainVideoInitScaleY = 1;

    /**
     * Views are found by id once. If scaleLayout is null, nothing is looked up and mContext stays
     * unset; initParam runs only when the main view exists, so the geometry fields stay 0
     * otherwise.
     */
    PIPAnimatorManager(Context context, VideoPlayerScaleLayout scaleLayout) {
        mScaleLayout = scaleLayout;
        if (mScaleLayout != null) {
            mContext = context;
            mMainVideoPlayerView = (VideoPlayerView) mScaleLayout
                    .findViewById(R.id.id_main_video_player_view);
            mLayoutRightContentView = (FrameLayout) mScaleLayout.findViewById(R.id.right_content_layout);
            mLayoutTitle = mScaleLayout.findViewById(R.id.ll_live_title);
            if (mMainVideoPlayerView != null) {
                initParam();
            }
        }
    }

    /**
     * Recomputes every geometry field from the current main-video and screen sizes. Using max and
     * min picks the long and short sides, so the result is the same in portrait and landscape.
     */
    private void initParam() {

        // Looked up again on each call rather than only in the constructor.
        mFloatVideoPlayerView = (VideoPlayerView) mScaleLayout.findViewById(R.id.id_float_video_player_view);
        /**
         * 视频本身的长款,这块区别横竖屏。宽依赖手机的最大长度
         */
        int videoW = Math.max(mMainVideoPlayerView.getWidth(), mMainVideoPlayerView.getHeight());
        // If the main view has not been laid out yet, its width and height are 0, so videoW and
        // videoH are 0 and the screen sizes decide the area.
        int videoH = Math.min(mMainVideoPlayerView.getWidth(), mMainVideoPlayerView.getHeight());
        int screenW = Math.max(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());//屏幕宽度
        int screenH = Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());//屏幕高度
        // Margins are reset to 21dp on every call, so a 53dp value from an earlier wide-screen
        // rotation does not carry over.
        BIG_WINDOW_MARGIN_LEFT = DensityUtils.dp2px(21f);
        SMALL_WINDOW_MARGING_RIGHT = DensityUtils.dp2px(21f);
        WINDOW_MARGING_BOTTOM = DensityUtils.dp2px(21f);

        // Wide screens have a long/short ratio of at least 1.8 (e.g. 2160 / 1080 = 2.0). The
        // rotation can only be read when the context is an Activity; rotations 90 and 270 both
        // widen the margins to 53dp, and any other rotation keeps 21dp.
        if ((float) screenW / screenH >= 1.8 && Activity.class.isInstance(mContext)) {//18:9
            //适配18:9的截屏型屏幕
            int display_rotation = VideoPlayerScaleLayout.getDisplayRotation((Activity) mContext);
            if (display_rotation == 90) {
                BIG_WINDOW_MARGIN_LEFT = DensityUtils.dp2px(53f);
                SMALL_WINDOW_MARGING_RIGHT = DensityUtils.dp2px(53f);
            } else if (display_rotation == 270) {
                BIG_WINDOW_MARGIN_LEFT = DensityUtils.dp2px(53f);
                SMALL_WINDOW_MARGING_RIGHT = DensityUtils.dp2px(53f);
            }
        }


        // Pixel sizes of the small window are read from dimension resources, not derived from the
        // screen.
        SMALL_WINDOWN_WIDTH = mContext.getResources().getDimensionPixelSize(R.dimen.pip_float_window_width);//小画面的宽度为状态为大视频主播播的时候的宽度
        SMALL_WINDOWN_HEIGHT = mContext.getResources().getDimensionPixelSize(R.dimen.pip_float_window_height);//小画面的高度状态为大视频主播播的时候的高度

        // Example: a 1920x1080 screen and a 1920x1080 main video give an area of 1920 by 1080.
        WINDOWN_WIDTH = Math.max(screenW, videoW);//屏幕宽度跟视频宽度取最大。
        WINDOWN_HEIGHT = Math.min(videoH, screenH);//屏幕高度跟视频高度取最小。

        VIDEO_SCALE_SIZE_X = (float) SMALL_WINDOWN_WIDTH / WINDOWN_WIDTH;//小窗口的放缩大小
        VIDEO_SCALE_SIZE_Y = (float) SMALL_WINDOWN_HEIGHT / WINDOWN_HEIGHT;

        SMALL_WINDOW_MARGING_LEFT = WINDOWN_WIDTH - (SMALL_WINDOWN_WIDTH + SMALL_WINDOW_MARGING_RIGHT);//小画面的平移距离
        SMALL_WINDOW_MARGING_TOP = WINDOWN_HEIGHT - (SMALL_WINDOWN_HEIGHT + WINDOW_MARGING_BOTTOM);

        // Example: 1080 - 2 * 63 = 954 high, and (int) (954 * 16.0f / 9) = 1696 wide, a 16:9 big
        // window.
        BIG_WINDW_HEIGHT = WINDOWN_HEIGHT - WINDOW_MARGING_BOTTOM * 2; //大画面的高度是减去上下边距的
        BIG_WINDW_WIDTH = (int) (BIG_WINDW_HEIGHT * 16.0f / 9);
    }

    /**
     * Lets callers check whether a transition is still running before starting another.
     */
    public boolean ismAnimatorDoing() {
        return mAnimatorDoing;
    }

    /**
     * @param myAnimatorListener 进入画中画模式，滑动
     *                           main 视频-->  item1
     *                           float 视频item2 -->主播
     */
    public void entrancePipModeWidthAnimation(final MyAnimatorListener myAnimatorListener) {
        // While another transition runs, the call does nothing and the listener is never called.
        if (!mAnimatorDoing) {
            mAnimatorDoing = true;


            // Geometry is recomputed so targets reflect the current layout and rotation.
            initParam();

            // Sound moves to the float video, which becomes the big window, and the main video is
            // muted.
            mFloatVideoPlayerView.setVolume(1);
            mMainVideoPlayerView.setVolume(0);

            // Made visible before it slides in from beyond the right edge.
            mFloatVideoPlayerView.setVisibility(View.VISIBLE);

            AnimatorSet set = new AnimatorSet();
            // The right-side content slides right by its own width, off the area.
            ObjectAnimator rightContentAnimator = ObjectAnimator.ofFloat(mLayoutRightContentView, "translationX", 0, mLayoutRightContentView.getWidth());//右侧内容向右移出

            // The main video shrinks to the small-window scale (0.25 in the example), and the
            // float video grows to the big-window scale, 1696 / 1920 ≈ 0.883 and 954 / 1080 ≈
            // 0.883.
            float mainVideoScaleX = (float) SMALL_WINDOWN_WIDTH / WINDOWN_WIDTH;
            float mainVideoScaleY = (float) SMALL_WINDOWN_HEIGHT / WINDOWN_HEIGHT;

            float floatVideoScaleX = (float) BIG_WINDW_WIDTH / WINDOWN_WIDTH;
            float floatVideoScaleY = (float) BIG_WINDW_HEIGHT / WINDOWN_HEIGHT;

            // The main video's final corner is (1377, 747), the same point as
            // SMALL_WINDOW_MARGING_LEFT/TOP.
            int mainVideoMaringLeft = WINDOWN_WIDTH - SMALL_WINDOW_MARGING_RIGHT - SMALL_WINDOWN_WIDTH;
            int mainVideoMaringTop = WINDOWN_HEIGHT - WINDOW_MARGING_BOTTOM - SMALL_WINDOWN_HEIGHT;

            int floatVideoMaringLeft = BIG_WINDOW_MARGIN_LEFT;
            int floatVideoMaringTop = WINDOW_MARGING_BOTTOM;

            // With the pivot at the top-left, scaling keeps that corner fixed, so the translation
            // targets below are the window's exact top-left positions.
            mMainVideoPlayerView.setPivotX(0);//以左上角为中心。
            mMainVideoPlayerView.setPivotY(0);

            mFloatVideoPlayerView.setPivotX(0);//以左上角为中心。
            mFloatVideoPlayerView.setPivotY(0);

            // Captured before any animator changes the scale; both exit methods restore to these
            // values.
            mMainVideoInitScaleX = mMainVideoPlayerView.getScaleX();
            mMainVideoInitScaleY = mMainVideoPlayerView.getScaleY();

            ObjectAnimator mainVideoScaleXAnimator = ObjectAnimator.ofFloat(mMainVideoPlayerView, "scaleX", mMainVideoPlayerView.getScaleX(), mainVideoScaleX);
            ObjectAnimator mainVideoScaleYAnimator = ObjectAnimator.ofFloat(mMainVideoPlayerView, "scaleY", mMainVideoPlayerView.getScaleY(), mainVideoScaleY);

            // Translation starts from the big-window corner (63, 63), not from the view's current
            // translation, and ends at the small-window corner.
            ObjectAnimator mainVideoTranslationXAnimator = ObjectAnimator.ofFloat(mMainVideoPlayerView, "translationX", floatVideoMaringLeft, mainVideoMaringLeft);
            ObjectAnimator mainVideoTranslationYAnimator = ObjectAnimator.ofFloat(mMainVideoPlayerView, "translationY", floatVideoMaringTop, mainVideoMaringTop);

            // The float video starts at the small-window scale and grows to the big-window scale.
            ObjectAnimator showScaleXAnimator = ObjectAnimator.ofFloat(mFloatVideoPlayerView, "scaleX", (float) SMALL_WINDOWN_WIDTH / WINDOWN_WIDTH, floatVideoScaleX);
            ObjectAnimator showScaleYAnimator = ObjectAnimator.ofFloat(mFloatVideoPlayerView, "scaleY", (float) SMALL_WINDOWN_HEIGHT / WINDOWN_HEIGHT, floatVideoScaleY);

            // Enters from x = WINDOWN_WIDTH, just past the right edge, and a vertically centred y:
            // (1080 - 270) / 2 = 405. It ends at the big-window corner.
            ObjectAnimator showTranslationXAnimator = ObjectAnimator.ofFloat(mFloatVideoPlayerView, "translationX", WINDOWN_WIDTH, floatVideoMaringLeft);
            ObjectAnimator showTranslationYAnimator = ObjectAnimator.ofFloat(mFloatVideoPlayerView, "translationY", (WINDOWN_HEIGHT - SMALL_WINDOWN_HEIGHT) / 2, floatVideoMaringTop);

            // Title fades out over the same 350 ms.
            ObjectAnimator titleAlpha = ObjectAnimator.ofFloat(mLayoutTitle, "alpha", 1.0f, 0.0f);//主播内容透明度变化
            // All ten animators are chained with with(), so they start together.
            set.play(rightContentAnimator).with(mainVideoScaleXAnimator).with(mainVideoScaleYAnimator).with(showScaleXAnimator)
                    .with(showScaleYAnimator).with(titleAlpha).with(mainVideoTranslationXAnimator).with(mainVideoTranslationYAnimator)
                    .with(showTranslationXAnimator).with(showTranslationYAnimator);

            set.setDuration(ANIMATION_ENTR_AND_EXIT_TIME);

            // On end, the flag is cleared, the float view gets changeScaleType(0) and the caller
            // is notified. On cancel, only the flag is cleared; Animator.cancel also delivers
            // onAnimationEnd afterwards.
            set.addListener(new MyAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mAnimatorDoing = false;
                    mFloatVideoPlayerView.changeScaleType(0);
                    if (myAnimatorListener != null) {
                        myAnimatorListener.onAnimationEnd(animation);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    mAnimatorDoing = false;
                }
            });
            set.start();

            // Set right after start: the shrinking main video gets Z 30dp and the float video
            // 29dp, so the small window draws on top for the whole animation.
            setVideoPlayerViewFront(mMainVideoPlayerView, true);
            setVideoPlayerViewFront(mFloatVideoPlayerView, false);
        }
    }

    /**
     * 画中画模式下 点击后主播视频跟item2切换
     * <p>
     * return true 可以切换
     * return  false 正在切换中
     */
    public boolean switchMainAndFloatWindow(final VideoPlayerView currentBigView, final VideoPlayerView currentSmallView, final MyAnimatorListener animatorListener) {

        // A switch already running leaves every view untouched.
        if (mAnimatorDoing) {
            //false动画播放中...
            return false;
        }
        mAnimatorDoing = true;
        // Targets are derived from fresh geometry.
        initParam();
        /**
         * 点击切换主播视频跟item2的切换。
         */

        currentBigView.setPivotX(0);//以左上角为中心。
        currentBigView.setPivotY(0);

        currentSmallView.setPivotX(0);//以左上角为中心。
        currentSmallView.setPivotY(0);

        // The incoming small view's final scale is the big-window scale, and the outgoing big
        // view's final scale is the small-window scale.
        float currentSmallViewScaleX = (float) SMALL_WINDOWN_WIDTH / WINDOWN_WIDTH;
        float currentSmallViewScaleY = (float) SMALL_WINDOWN_HEIGHT / WINDOWN_HEIGHT;

        float currentBigViewScaleX = (float) BIG_WINDW_WIDTH / WINDOWN_WIDTH;
        float currentBigViewScaleY = (float) BIG_WINDW_HEIGHT / WINDOWN_HEIGHT;

        // Both views pass through this size between phases: half the big scale, ≈ 0.442 in the
        // example.
        float momentViewScaleX = currentBigViewScaleX / 2;
        float momentViewScaleY = currentBigViewScaleY / 2;

        // The big view's resting corner, (63, 63) in the example.
        int currentBigViewMaringLeft = BIG_WINDOW_MARGIN_LEFT;
        int currentBigViewMaringTop = WINDOW_MARGING_BOTTOM;

        // Sound follows the view that is becoming big.
        currentSmallView.setVolume(1);
        currentBigView.setVolume(0);

        AnimatorSet set = new AnimatorSet();

        // Phase one runs for the first 250 ms with no delay: each view scales from its current
        // value to the midpoint scale.
        ObjectAnimator currentSmallViewScaleXAnimatorDown = ObjectAnimator.ofFloat(currentSmallView, "scaleX", currentSmallView.getScaleX(), momentViewScaleX);
        currentSmallViewScaleXAnimatorDown.setDuration(ANIMATION_SWITCH_TIME / 2);

        ObjectAnimator currentSmallViewScaleYAnimatorDown = ObjectAnimator.ofFloat(currentSmallView, "scaleY", currentSmallView.getScaleY(), momentViewScaleY);
        currentSmallViewScaleYAnimatorDown.setDuration(ANIMATION_SWITCH_TIME / 2);

        ObjectAnimator currentBigViewScaleXAnimatorDown = ObjectAnimator.ofFloat(currentBigView, "scaleX", currentBigView.getScaleX(), momentViewScaleX);
        currentBigViewScaleXAnimatorDown.setDuration(ANIMATION_SWITCH_TIME / 2);

        ObjectAnimator currentBigViewScaleYAnimatorDown = ObjectAnimator.ofFloat(currentBigView, "scaleY", currentBigView.getScaleY(), momentViewScaleY);
        currentBigViewScaleYAnimatorDown.setDuration(ANIMATION_SWITCH_TIME / 2);

        // Phase two waits 250 ms, then runs 250 ms: the small view grows to the big scale while
        // the big view shrinks to the small scale, for 500 ms in total.
        ObjectAnimator currentSmallViewScaleXAnimatorUp = ObjectAnimator.ofFloat(currentSmallView, "scaleX", momentViewScaleX, currentBigViewScaleX);
        currentSmallViewScaleXAnimatorUp.setDuration(ANIMATION_SWITCH_TIME / 2);
        currentSmallViewScaleXAnimatorUp.setStartDelay(ANIMATION_SWITCH_TIME / 2);

        ObjectAnimator currentSmallViewScaleYAnimatorUp = ObjectAnimator.ofFloat(currentSmallView, "scaleY", momentViewScaleY, currentBigViewScaleY);
        currentSmallViewScaleYAnimatorUp.setDuration(ANIMATION_SWITCH_TIME / 2);
        currentSmallViewScaleYAnimatorUp.setStartDelay(ANIMATION_SWITCH_TIME / 2);

        ObjectAnimator currentBigViewScaleXAnimatorUp = ObjectAnimator.ofFloat(currentBigView, "scaleX", momentViewScaleX, currentSmallViewScaleX);
        currentBigViewScaleXAnimatorUp.setDuration(ANIMATION_SWITCH_TIME / 2);
        currentBigViewScaleXAnimatorUp.setStartDelay(ANIMATION_SWITCH_TIME / 2);

        ObjectAnimator currentBigViewScaleYAnimatorUp = ObjectAnimator.ofFloat(currentBigView, "scaleY", momentViewScaleY, currentSmallViewScaleY);
        currentBigViewScaleYAnimatorUp.setDuration(ANIMATION_SWITCH_TIME / 2);
        currentBigViewScaleYAnimatorUp.setStartDelay(ANIMATION_SWITCH_TIME / 2);

        // Animates from and to the same value, holding the big view at its corner through phase
        // one while it scales down around its top-left pivot.
        ObjectAnimator currentBigViewTranslationXAnimatorXY = ObjectAnimator.ofFloat(currentBigView, "translationX", currentBigViewMaringLeft, currentBigViewMaringLeft);
        currentBigViewTranslationXAnimatorXY.setDuration(ANIMATION_SWITCH_TIME / 2);

        ObjectAnimator currentBigViewTranslationYAnimatorXY = ObjectAnimator.ofFloat(currentBigView, "translationY", currentBigViewMaringTop, currentBigViewMaringTop);
        currentBigViewTranslationYAnimatorXY.setDuration(ANIMATION_SWITCH_TIME / 2);

        // In phase two the big view moves to the small-window corner (1377, 747). When this
        // animator starts, the outgoing view is raised above the incoming one, so the shrinking
        // view stays on top.
        ObjectAnimator currentBigViewTranslationXAnimator = ObjectAnimator.ofFloat(currentBigView, "translationX", currentBigViewMaringLeft, WINDOWN_WIDTH - SMALL_WINDOW_MARGING_RIGHT - SMALL_WINDOWN_WIDTH);
        currentBigViewTranslationXAnimator.addListener(new MyAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVideoPlayerViewFront(currentBigView, true);
                setVideoPlayerViewFront(currentSmallView, false);
            }
        });

        ObjectAnimator currentBigViewTranslationYAnimator = ObjectAnimator.ofFloat(currentBigView, "translationY", currentBigViewMaringTop, WINDOWN_HEIGHT - WINDOW_MARGING_BOTTOM - SMALL_WINDOWN_HEIGHT);
        // Timing is set on each child because this set gets no setDuration that would override it.
        currentBigViewTranslationXAnimator.setDuration(ANIMATION_SWITCH_TIME / 2);
        currentBigViewTranslationXAnimator.setStartDelay(ANIMATION_SWITCH_TIME / 2);
        currentBigViewTranslationYAnimator.setDuration(ANIMATION_SWITCH_TIME / 2);
        currentBigViewTranslationYAnimator.setStartDelay(ANIMATION_SWITCH_TIME / 2);


        // In phase one the small view moves from its corner (1377, 747) to the middle of the big
        // window: 1696 / 2 + 63 = 911 across and 1080 - 63 - 954 / 2 = 540 down.
        ObjectAnimator currentSmallViewTranslationXAnimatorDown = ObjectAnimator.ofFloat(currentSmallView, "translationX", WINDOWN_WIDTH - SMALL_WINDOW_MARGING_RIGHT - SMALL_WINDOWN_WIDTH, BIG_WINDW_WIDTH / 2 + BIG_WINDOW_MARGIN_LEFT);
        currentSmallViewTranslationXAnimatorDown.setDuration(ANIMATION_SWITCH_TIME / 2);

        ObjectAnimator currentSmallViewTranslationYAnimatorDown = ObjectAnimator.ofFloat(currentSmallView, "translationY", WINDOWN_HEIGHT - WINDOW_MARGING_BOTTOM - SMALL_WINDOWN_HEIGHT, WINDOWN_HEIGHT - WINDOW_MARGING_BOTTOM - BIG_WINDW_HEIGHT / 2);
        currentSmallViewTranslationYAnimatorDown.setDuration(ANIMATION_SWITCH_TIME / 2);

        // In phase two it moves from that middle point to the big-window corner (63, 63).
        ObjectAnimator currentSmallViewTranslationXAnimatorUp = ObjectAnimator.ofFloat(currentSmallView, "translationX", BIG_WINDW_WIDTH / 2 + BIG_WINDOW_MARGIN_LEFT, BIG_WINDOW_MARGIN_LEFT);
        ObjectAnimator currentSmallViewTranslationYAnimatorUp = ObjectAnimator.ofFloat(currentSmallView, "translationY", WINDOWN_HEIGHT - WINDOW_MARGING_BOTTOM - BIG_WINDW_HEIGHT / 2, WINDOW_MARGING_BOTTOM);
        currentSmallViewTranslationXAnimatorUp.setDuration(ANIMATION_SWITCH_TIME / 2);
        currentSmallViewTranslationXAnimatorUp.setStartDelay(ANIMATION_SWITCH_TIME / 2);
        currentSmallViewTranslationYAnimatorUp.setDuration(ANIMATION_SWITCH_TIME / 2);
        currentSmallViewTranslationYAnimatorUp.setStartDelay(ANIMATION_SWITCH_TIME / 2);


        // All sixteen animators start together; the phases come only from each animator's start
        // delay.
        set.play(currentSmallViewScaleXAnimatorDown).with(currentSmallViewScaleYAnimatorDown).with(currentBigViewScaleXAnimatorDown)
                .with(currentBigViewScaleYAnimatorDown).with(currentSmallViewScaleXAnimatorUp).with(currentSmallViewScaleYAnimatorUp)
                .with(currentBigViewScaleXAnimatorUp).with(currentBigViewScaleYAnimatorUp).with(currentSmallViewTranslationXAnimatorDown)
                .with(currentSmallViewTranslationYAnimatorDown).with(currentBigViewTranslationXAnimatorXY)
                .with(currentBigViewTranslationYAnimatorXY).with(currentSmallViewTranslationXAnimatorUp)
                .with(currentSmallViewTranslationYAnimatorUp).with(currentBigViewTranslationXAnimator)
                .with(currentBigViewTranslationYAnimator);

        // End and cancel both clear the flag and forward to the caller's listener.
        set.addListener(new MyAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimatorDoing = false;
                if (animatorListener != null) {
                    animatorListener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                mAnimatorDoing = false;
                if (animatorListener != null) {
                    animatorListener.onAnimationCancel(animator);
                }
            }
        });
        set.start();
        // true means the switch started; completion is reported through animatorListener.
        return true;
    }

    /**
     *  主播全屏  主播跟item切换退出画中画
     *  主播全屏退出画中画返回窗口模式。
     *  主播全屏退出画中画关闭。
     */
    public void exitPIPmodeFromMainVideoBigSize(final MyAnimatorListener myAnimatorListener) {
        // No initParam call here, so the targets use the geometry from the last entrance, switch
        // or construction.
        if (!mAnimatorDoing) {
            mAnimatorDoing = true;

            // Sound returns to the main video.
            mFloatVideoPlayerView.setVolume(0);
            mMainVideoPlayerView.setVolume(1);

            AnimatorSet set = new AnimatorSet();
            // The right-side content slides back from off-area to translation 0.
            ObjectAnimator rightContentAnimator = ObjectAnimator.ofFloat(mLayoutRightContentView, "translationX", mLayoutRightContentView.getWidth(), 0);

            ObjectAnimator titleAlpha = ObjectAnimator.ofFloat(mLayoutTitle, "alpha", 0.0f, 1.0f);

            // These animate translation despite their names: the main view moves from its
            // getX/getY to the x (index 0) and y (index 1) that getSmallWindownLocation returns.
            ObjectAnimator mainVideoScaleXAnimator = ObjectAnimator.ofFloat(mMainVideoPlayerView, "translationX", mMainVideoPlayerView.getX(), mScaleLayout.getSmallWindownLocation()[0]);
            ObjectAnimator mainVideoScaleYAnimator = ObjectAnimator.ofFloat(mMainVideoPlayerView, "translationY", mMainVideoPlayerView.getY(), mScaleLayout.getSmallWindownLocation()[1]);
            // The float view slides horizontally to x = WINDOWN_WIDTH; its scale and vertical
            // position are not animated.
            ObjectAnimator showVideoScaleXAnimator = ObjectAnimator.ofFloat(mFloatVideoPlayerView, "translationX", mFloatVideoPlayerView.getX(), WINDOWN_WIDTH);



            // The pivot is reset so the scale restore keeps the top-left corner fixed.
            mMainVideoPlayerView.setPivotX(0);//恢复视频大小专用。
            mMainVideoPlayerView.setPivotY(0);

            // Scale returns to the value captured when the entrance started.
            ObjectAnimator mainVideoScaleXAnimatorRestore = ObjectAnimator.ofFloat(mMainVideoPlayerView, "scaleX", mMainVideoPlayerView.getScaleX(), mMainVideoInitScaleX);
            ObjectAnimator mainVideoScaleYAnimatorRestore = ObjectAnimator.ofFloat(mMainVideoPlayerView, "scaleY", mMainVideoPlayerView.getScaleY(), mMainVideoInitScaleY);

            // Seven animators start together, each running 350 ms.
            set.play(mainVideoScaleXAnimatorRestore).with(mainVideoScaleYAnimatorRestore).with(rightContentAnimator).with(titleAlpha).with(mainVideoScaleXAnimator).with(mainVideoScaleYAnimator).with(showVideoScaleXAnimator);
            set.setDuration(ANIMATION_ENTR_AND_EXIT_TIME);

            // The super calls reach the empty defaults in MyAnimatorListener; the flag is cleared
            // before the caller is notified.
            set.addListener(new MyAnimatorListener() {


                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mAnimatorDoing = false;
                    if (myAnimatorListener != null) {
                        myAnimatorListener.onAnimationEnd(animation);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    super.onAnimationCancel(animator);
                    mAnimatorDoing = false;
                    if (myAnimatorListener != null) {
                        myAnimatorListener.onAnimationCancel(animator);
                    }
                }
            });
            set.start();
        }

    }


    /**
     * 主播跟item2切换退出画中画
     * 主播跟item2切换退出画中画返回窗口模式
     * 主播跟item1切换退出画中画关闭
     */
    public void exitPIPmodeFromFloatVideoBigSize(final MyAnimatorListener myAnimatorListener) {
        // Like the main-video exit, except the float view also shrinks back to the small-window
        // scale and returns to the point where the entrance started it.
        if (!mAnimatorDoing) {
            mAnimatorDoing = true;

            mFloatVideoPlayerView.setVolume(0);
            mMainVideoPlayerView.setVolume(1);

            AnimatorSet set = new AnimatorSet();
            ObjectAnimator rightContentAnimator = ObjectAnimator.ofFloat(mLayoutRightContentView, "translationX", mLayoutRightContentView.getWidth(), 0);


            // These are the float view's target scales, computed as the small-window scale.
            float mainVideoScaleX = (float) SMALL_WINDOWN_WIDTH / WINDOWN_WIDTH;
            float mainVideoScaleY = (float) SMALL_WINDOWN_HEIGHT / WINDOWN_HEIGHT;
            // The main view's destination comes from the scale layout, not from the computed
            // geometry.
            int mainVideoMaringLeft = mScaleLayout.getSmallWindownLocation()[0];
            int mainVideoMaringTop = mScaleLayout.getSmallWindownLocation()[1];

            // The float view ends at (WINDOWN_WIDTH, (WINDOWN_HEIGHT - SMALL_WINDOWN_HEIGHT) / 2),
            // e.g. (1920, 405), just off the right edge.
            int showVideoMaringLeft = WINDOWN_WIDTH;
            int showVideoMaringTop = (WINDOWN_HEIGHT - SMALL_WINDOWN_HEIGHT) / 2;

            mMainVideoPlayerView.setPivotX(0);//左上角缩放
            mMainVideoPlayerView.setPivotY(0);

            mFloatVideoPlayerView.setPivotX(0f);
            mFloatVideoPlayerView.setPivotY(0f);


            ObjectAnimator mainVideoScaleXAnimator = null;
            ObjectAnimator mainVideoScaleYAnimator = null;

            // The main view's scale returns to what it was at entrance.
            mainVideoScaleXAnimator = ObjectAnimator.ofFloat(mMainVideoPlayerView, "scaleX", mMainVideoPlayerView.getScaleX(), mMainVideoInitScaleX);//主播视频大小内容
            mainVideoScaleYAnimator = ObjectAnimator.ofFloat(mMainVideoPlayerView, "scaleY", mMainVideoPlayerView.getScaleY(), mMainVideoInitScaleY);//主播视频大小内容

            ObjectAnimator mainVideoTranslationXAnimator = ObjectAnimator.ofFloat(mMainVideoPlayerView, "translationX", mMainVideoPlayerView.getX(), mainVideoMaringLeft);
            ObjectAnimator mainVideoTranslationYAnimator = ObjectAnimator.ofFloat(mMainVideoPlayerView, "translationY", mMainVideoPlayerView.getY(), mainVideoMaringTop);

            // The float view shrinks from its current scale to 0.25 in the example.
            ObjectAnimator showScaleXAnimator = ObjectAnimator.ofFloat(mFloatVideoPlayerView, "scaleX", mFloatVideoPlayerView.getScaleX(), mainVideoScaleX);
            ObjectAnimator showScaleYAnimator = ObjectAnimator.ofFloat(mFloatVideoPlayerView, "scaleY", mFloatVideoPlayerView.getScaleY(), mainVideoScaleY);

            ObjectAnimator showTranslationXAnimator = ObjectAnimator.ofFloat(mFloatVideoPlayerView, "translationX", mFloatVideoPlayerView.getX(), showVideoMaringLeft);
            ObjectAnimator showTranslationYAnimator = ObjectAnimator.ofFloat(mFloatVideoPlayerView, "translationY", mFloatVideoPlayerView.getY(), showVideoMaringTop);

            ObjectAnimator titleAlpha = ObjectAnimator.ofFloat(mLayoutTitle, "alpha", 0.0f, 1.0f);

            // Ten animators start together, each running 350 ms.
            set.play(rightContentAnimator).with(mainVideoScaleXAnimator).with(mainVideoScaleYAnimator).with(showScaleXAnimator)
                    .with(showScaleYAnimator).with(titleAlpha).with(mainVideoTranslationXAnimator).with(mainVideoTranslationYAnimator)
                    .with(showTranslationXAnimator).with(showTranslationYAnimator);

            set.setDuration(ANIMATION_ENTR_AND_EXIT_TIME);

            set.addListener(new MyAnimatorListener() {


                @Override
                public void onAnimationEnd(Animator animation) {
                    mAnimatorDoing = false;

                    // The same scale-type change on the float view as at the end of the entrance.
                    mFloatVideoPlayerView.changeScaleType(0);

                    if (myAnimatorListener != null) {
                        myAnimatorListener.onAnimationEnd(animation);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    mAnimatorDoing = false;
                    if (myAnimatorListener != null) {
                        myAnimatorListener.onAnimationCancel(animator);
                    }
                }
            });
            set.start();
        }


    }

    /**
     * Every callback of Animator.AnimatorListener is a no-op, so callers and the inner listeners
     * override only the ones they need.
     */
    public static class MyAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animator) {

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
    }

    /**
     * The view ordering uses elevation: 30dp for the front view and 29dp for the back view. setZ
     * exists only from API 21, so on older versions the call does nothing and the layout's own
     * drawing order applies.
     */
    private void setVideoPlayerViewFront(VideoPlayerView playerView, boolean isFront) {
        if (Build.VERSION.SDK_INT >= 21) {
            playerView.setZ(DensityUtils.dp2px(isFront ? 30f : 29f));
        }
    }

}
