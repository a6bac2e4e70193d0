/*
 * Wraps a video player so it can shrink toward the left while a content panel slides in from the
 * right, and later grow back to full size. addVideoPlayerView installs the player and, once the
 * player is attached, listens for taps on statistics and score-board buttons. At full scale, those
 * taps call addContentView. addContentView measures the player, runs initParms to derive margins
 * and scale factors, and shrinks the player with a top-left pivot. It also slides the panel in,
 * fades in the title, locks the sensor, hides the controller and hooks the back key.
 * mCurrentScaleX is the shared flag for this state: 1 means full size, anything else means shrunk.
 * resetPlayerViewStatus undoes the mode, cover view, panel, sensor lock and back-key hook, and a
 * picture-in-picture manager is created on demand and dropped when its exit animation ends.
 */
package com.mivaro.statistics.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pp.sports.utils.DensityUtils;
import com.pp.sports.utils.Logger;
import com.pp.sports.utils.PreferenceStore;
import com.pp.sports.utils.ScreenUtils;
import com.zalnera.androidphone.sport.ui.videoplayer.VideoPlayerView;
import com.mivaro.live.R;
import com.mivaro.live.entity.CheckRedBagEntity;
import com.mivaro.live.entity.MatchActionEntity;
import com.mivaro.live2.entity.viewmodel.LiveDetailViewModel;
import com.mivaro.live2.logic.activity.VideoPlayerDetailActivity;
import com.mivaro.sport.player.VideoViewMode;
import com.mivaro.sport.player.base.SNPlayerStatusListener;
import com.mivaro.sport.player.view.RoundRectOutlineProvider;
import com.mivaro.statistics.manager.GuessManager;
import com.mivaro.statistics.manager.PIPAnimatorManager;
import com.mivaro.statistics.manager.PIPManager;
import com.mivaro.statistics.modle.LiveEventVideo;
import com.mivaro.statistics.modle.ScoreBoardItemMatchModel;

import java.lang.reflect.Method;

/**
 * 放大缩小视频播放器view
 */
public class VideoPlayerScaleLayout extends FrameLayout {
    /**
     * Duration in milliseconds shared by the scale, slide and fade animations and by the delayed
     * re-lock in onResume.
     */
    private final int ANIMATION_TIME = 350;
    /**
     * inflate with a non-null root attaches the layout and returns that root, so this field is
     * this layout itself. The player and any full views end up as direct children here.
     */
    private ViewGroup mRootView;
    private Context mContext;
    /**
     * Set only by addVideoPlayerView; most methods below dereference it without a null check, so
     * that call must come before addContentView or any scaling.
     */
    private VideoPlayerView mVideoPlayerView;
    /* 右边内容显示容器 */
    private FrameLayout mLayoutRightContentView;
    /**
     * The panel currently shown on the right; it is cast to View when added or removed, so
     * implementations are expected to be Views.
     */
    private IScaleWindowRightContentView mContentView;
    /* 未显示布局时，默认距离左边的距离 */
    private int VIDEO_PLAYER_VIEW_MARGIN_LEFT;
    /* 数据统计内容与左侧视频布局的距离 */
    private int STATISTIC_LIST_MARGIN_RIGHT = 0;
    /* 显示布局时，默认距离右边的距离 */
    private int VIDEO_PLAYER_VIEW_MARGIN_RIGHT;
    /* 横屏缩小时，内容的高度 */
    private int SMALL_HEIGHT;
    /* 横屏缩小时，内容的宽度 */
    private int SMALL_WIDTH;
    /* 横屏宽度 */
    private int SCREEN_WIDTH_LAND;
    /* 横屏高度 */
    private int SCREEN_HEIGHT_LAND;
    /* 标题布局 */
    private View mLayoutTitle;
    /* 标题 */
    private TextView mTvMatchInfoTitle;
    /* live logo */
    private ImageView mIvLive;
    /* 赛事信息 */
    private MatchActionEntity mMatchActionEntity;
    /* 画中画策略manager */
    private PIPManager mPIPManager;

    /**
     * Preferred source for the shrunk-state title in getMatchTitle, and handed to panels through
     * the callback's getMatchActionEntity.
     */
    public void setMatchActionEntity(MatchActionEntity matchActionEntity) {
        mMatchActionEntity = matchActionEntity;
    }

    /**
     * 放大缩小控制回调
     */
    public interface ScaleControllerCallBak {
        /**
         * 缩放到中间布局
         *
         * @param animation 是否需要动画
         */
        void controlScaleToMiddleSize(boolean animation);

        /**
         * 缩放到原始大小
         *
         * @param animation 是否需要动画
         */
        void controlScaleToOriginalSize(boolean animation);

        /**
         * 缩放到原始大小(with动画结束)
         *
         * @param animation 是否需要动画
         */
        void controlScaleToOriginalSizeWithEnd(boolean animation);

        /**
         * 获取赛事信息
         */
        MatchActionEntity getMatchActionEntity();

        /**
         * Adds the view directly to this layout as its last child, so it draws above the player
         * and the right container.
         */
        void addFullView(View view);

        /**
         * Removes a view previously added through addFullView from this layout.
         */
        void removeFullView(View view);

        /**
         * Runs resetPlayerViewStatus alone, so the player's mode and panel are reset without any
         * scale or slide animation.
         */
        void controlResetPlayerViewStatus();

        /**
         * Returns the layout's shared picture-in-picture manager, creating one if none is active.
         */
        PIPManager getPIPManager();
    }

    /**
     * Each constructor defers to initView, so the inflated children exist as soon as construction
     * finishes.
     */
    public VideoPlayerScaleLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public VideoPlayerScaleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoPlayerScaleLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Adds nothing to FrameLayout measurement.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * After initView, background changes go to the iv_bg image inside the inflated layout rather
     * than to this view. Any call made before initView has set the field falls back to the
     * ordinary FrameLayout background.
     */
    @Override
    public void setBackgroundResource(int resid) {
        if (mIvScaleLoayoutBg != null) {
            mIvScaleLoayoutBg.setImageResource(resid);
        } else {
            super.setBackgroundResource(resid);
        }
    }

    /**
     * 初始化
     */
    private void initView(Context context) {
        mContext = context;
        // Starting value only; initParms overwrites it from the screen shape and rotation each
        // time the player is scaled.
        VIDEO_PLAYER_VIEW_MARGIN_LEFT = DensityUtils.dip2px(30.0F);
        // Width reserved for the right panel in dp, converted to pixels; initParms adds the
        // right-side margin and 10dp to it for the container width.
        VIDEO_PLAYER_VIEW_MARGIN_RIGHT = DensityUtils.dip2px(270.0F);
        // Attaches the inflated children to this layout, so the findViewById calls below can
        // search from either mRootView or this.
        mRootView = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.statistics_layout, this);
        mLayoutRightContentView = (FrameLayout) mRootView.findViewById(R.id.right_content_layout);
        mLayoutTitle = mRootView.findViewById(R.id.ll_live_title);
        mIvLive = (ImageView) mRootView.findViewById(R.id.iv_live);
        mTvMatchInfoTitle = (TextView) findViewById(R.id.tv_match_info_title);
        mIvScaleLoayoutBg = (ImageView) findViewById(R.id.iv_bg);
    }

    /**
     * 准备数据
     */
    protected void prepareData() {
        // The title is only replaced when a non-empty one is found; otherwise the previous text
        // stays.
        String matchtTitle = getMatchTitle();
        if (!TextUtils.isEmpty(matchtTitle)) {
            mTvMatchInfoTitle.setText(matchtTitle);
        }
    }

    /**
     * 添加视频播放view
     *
     * @param videoPlayerView 视频播放器
     */
    public void addVideoPlayerView(VideoPlayerView videoPlayerView) {
        // Installs the player; a null argument only clears the field and adds nothing.
        mVideoPlayerView = videoPlayerView;
        if (mVideoPlayerView != null) {
            // A new GuessManager is made for each player and shared with it; refreshPushGuess,
            // configuration changes and detach are forwarded to this instance.
            mGuessManager = new GuessManager(mContext);
            videoPlayerView.setGuessManager(mGuessManager);
            // The status listener is added on attach and removed on detach. The field keeps the
            // most recent listener so the detach call removes the same object that was added.
            mVideoPlayerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    mVideoPlayerView.addOnPlayerStatusListener(playerStatusListener = new SNPlayerStatusListener() {

                        @Override
                        public void onClick(int viewId) {
                            Logger.d("playercallback", viewId + "");
                            // Every statistics button opens the statistics panel; the score-board
                            // button opens the score-board panel.
                            if (viewId == R.id.iv_data || viewId == R.id.statistics_id_default
                                    || viewId == R.id.statistics_id_shots
                                    || viewId == R.id.statistics_id_passes
                                    || viewId == R.id.statistics_id_tackles
                                    || viewId == R.id.statistics_id_highRun
                                    || viewId == R.id.statistics_id_totalRun
                                    || viewId == R.id.statistics_id_possessionRate
                                    || viewId == R.id.statistics_id_shotsNum
                                    || viewId == R.id.statistics_id_shotsTargetNum
                                    || viewId == R.id.statistics_id_passNum
                                    || viewId == R.id.statistics_id_passPossession
                                    || viewId == R.id.statistics_id_foulsNum
                                    || viewId == R.id.statistics_id_redCardsNum
                                    || viewId == R.id.statistics_id_yellowCardsNum) {
                                // Only at full scale; taps while the player is already shrunk do
                                // not open another panel.
                                if (mCurrentScaleX == 1.f) {
                                    addContentView(new StatisticsContentView(mContext));
                                }
                            } else if (viewId == R.id.statistics_id_score_board) {
                                if (mCurrentScaleX == 1.f) {
                                    addContentView(new ScoreBoardContentView(mContext));
                                }
                            }
                        }
                    });
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    mVideoPlayerView.removeOnPlayerStatusListener(playerStatusListener);
                }
            });
            // Gives the player a fixed id so other views can locate it.
            mVideoPlayerView.setId(R.id.id_main_video_player_view);
            // View outlines and elevation exist only from Lollipop on, so the rounded clipping is
            // set up only there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int windowHeight = 0;
                int windowWidth = 0;
                // The visible frame of the top activity's window is used so the outline covers the
                // window even when it is wider than the reported screen.
                Activity parent = getTopParent();
                if (parent != null) {
                    Rect outRect = new Rect();
                    parent.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
                    if (outRect != null) {
                        windowWidth = outRect.width();
                        windowHeight = outRect.height();
                    }

                }
                // The long side is taken as width and the short side as height whatever the
                // current orientation. For example, a 1080x2340 screen gives screenWidth 2340 and
                // screenHeight 1080.
                int screenWidth = Math.max(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
                int screenHeight = Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
                Log.i("scale_debug", "   screenWidth:" + screenWidth + "    screenHeight:" + screenHeight
                        + "    windwoWidth:" + windowWidth + "  " + windowHeight);
                // The outline width is the larger of the screen's long side and the window's
                // visible width, and the height is the screen's short side.
                Rect rect = new Rect(0, 0, Math.max(screenWidth, windowWidth), screenHeight);
                // Rounded corners of 6dp are configured here, but clipping stays off until
                // scaleVideoPlayerViewToMiddleSize turns it on for the shrunk state.
                mVideoPlayerView.setOutlineProvider(
                        new RoundRectOutlineProvider(rect, DensityUtils.dip2px(6.0F)));
                mVideoPlayerView.setClipToOutline(false);
            }
            mRootView.addView(mVideoPlayerView);
        }
    }

    /**
     * vod画中画
     *
     * @param eventVideo 视频数据
     */
    public void doVodPip(LiveEventVideo eventVideo, String source) {
        // Nothing happens without video info, or while a picture-in-picture manager already
        // exists, so a second call during an active PIP is ignored.
        if (eventVideo != null && eventVideo.videoInfo != null) {
            if (mPIPManager == null) {
                mPIPManager = new PIPManager(mContext, this);
                // When the exit animation ends, the manager detaches its listener and the field is
                // cleared, so the next doVodPip or getPIPManager call builds a fresh one.
                mPIPManager.setPIPManagerStatusListener(new PIPManager.PIPManagerStatusListener() {
                    @Override
                    public void onExitPIPModeAnimatorEnd() {
                        mPIPManager.setPIPManagerStatusListener(null);
                        mPIPManager = null;
                    }
                });
                // The small window plays the on-demand clip, marked not live; the big window keeps
                // the current match, titled by getMatchTitle.
                ScoreBoardItemMatchModel videoSmall = new ScoreBoardItemMatchModel();
                videoSmall.defaultSectionId = eventVideo.videoInfo.vId;
                videoSmall.videoTitle = eventVideo.videoInfo == null ? "" : eventVideo.videoInfo.title;
                videoSmall.isLive = false;
                ScoreBoardItemMatchModel videoBig = new ScoreBoardItemMatchModel();
                videoBig.videoTitle = getMatchTitle();
                mPIPManager.addSecondVideoPlayerView(videoSmall, videoBig, false);
                mPIPManager.setVodCover(eventVideo.videoInfo == null ? "" : eventVideo.videoInfo.vImg);
                mPIPManager.setVodNotKeepLastFrame();
                // The caller's source string is stored on the manager for its replay click
                // message.
                mPIPManager.rePlayMDClickMsg = source;
                // While PIP is active, the back key goes to the PIP manager first.
                registInterceptBackKeyEventListener();
            }
        }
    }

    /**
     * 获取标题
     */
    private String getMatchTitle() {
        // Prefers the match entity's base-info title. Otherwise it reads the section title from
        // the host activity's LiveDetailViewModel when the context is a FragmentActivity, and
        // returns null when neither is available.
        String title = null;
        if (mMatchActionEntity != null && mMatchActionEntity.baseinfo != null && !TextUtils.isEmpty(mMatchActionEntity.baseinfo.title)) {
            title = mMatchActionEntity.baseinfo.title;
        } else {
            if (FragmentActivity.class.isInstance(mContext)) {
                // ViewModelProviders.of(activity).get returns the activity-scoped instance,
                // creating it if it does not exist yet.
                LiveDetailViewModel liveDetailViewModel = ViewModelProviders.of(
                        (FragmentActivity) mContext).get(LiveDetailViewModel.class);
                if (liveDetailViewModel != null
                        && liveDetailViewModel.getLiveDetailEntity() != null
                        && liveDetailViewModel.getLiveDetailEntity().sectionInfo != null) {
                    title = liveDetailViewModel.getLiveDetailEntity().sectionInfo.getTitle();
                }
            }
        }
        return title;
    }

    /**
     * 返回右侧布局容器
     */
    public FrameLayout getRightContentViewGroup() {
        // Exposes the container that holds the right-side panel.
        return mLayoutRightContentView;
    }

    /**
     * Default panel look: the bg_data window background and an opaque dark grey of 0x2d in each
     * channel for the container.
     */
    public void addContentView(IScaleWindowRightContentView contentView) {
        addContentView(contentView, R.drawable.bg_data, Color.argb(0xff, 0x2d, 0x2d, 0x2d));
    }

    /**
     * 添加右侧内容
     */
    public void addContentView(IScaleWindowRightContentView contentView, int bg, int contentBgColor) {
        // 设置窗口背景
        setBackgroundResource(bg);
        // Landscape dimensions are taken from the player's current size, long side as width and
        // short side as height. For example, a laid-out player of 2340x1080 gives 2340 and 1080,
        // while a player not yet laid out gives zeros.
        SCREEN_WIDTH_LAND = Math.max(mVideoPlayerView.getWidth(),
                mVideoPlayerView.getHeight());
        SCREEN_HEIGHT_LAND = Math.min(mVideoPlayerView.getWidth(),
                mVideoPlayerView.getHeight());
        // Margins and scale factors must be recomputed from the new dimensions before anything is
        // laid out or animated.
        initParms();
        // A panel that is open already gives way to the new one beside the shrunk player.
        boolean shrunk = mContentView != null && ((View) mContentView).getParent() == mLayoutRightContentView;
        if (shrunk) {
            mLayoutRightContentView.removeView((View) mContentView);
        }
        // The new panel fills the right container, whose width initParms has just set.
        mContentView = contentView;
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mLayoutRightContentView.addView((View) mContentView, params);
        mLayoutRightContentView.setBackgroundColor(contentBgColor);
        if (mContentView != null) {
            // Lets the panel drive this layout's scaling, reset, full-screen overlays and PIP
            // manager without holding a reference to the layout.
            mContentView.setScaleControllerCallBak(new ScaleControllerCallBak() {
                @Override
                public void controlScaleToMiddleSize(boolean animation) {
                    scaleVideoPlayerViewToMiddleSize(animation);
                }

                @Override
                public void controlScaleToOriginalSize(boolean animation) {
                    scaleVideoPlayerViewToOriginalSize(animation);
                }

                @Override
                public void controlScaleToOriginalSizeWithEnd(boolean animation) {
                    scaleToOriginalSizeWithEnd(animation);
                }

                @Override
                public MatchActionEntity getMatchActionEntity() {
                    return mMatchActionEntity;
                }

                @Override
                public void addFullView(View view) {
                    mRootView.addView(view);
                }

                @Override
                public void removeFullView(View view) {
                    mRootView.removeView(view);
                }

                @Override
                public void controlResetPlayerViewStatus() {
                    resetPlayerViewStatus();
                }

                @Override
                public synchronized PIPManager getPIPManager() {
                    if (mPIPManager == null) {
                        mPIPManager = new PIPManager(mContext, VideoPlayerScaleLayout.this);
                        mPIPManager.setPIPManagerStatusListener(new PIPManager.PIPManagerStatusListener() {
                            @Override
                            public void onExitPIPModeAnimatorEnd() {
                                mPIPManager.setPIPManagerStatusListener(null);
                                mPIPManager = null;
                            }
                        });
                    }
                    return mPIPManager;
                }
            });
        }
        // Saves the user's sensor lock before it is forced on below (once per shrink).
        // resetPlayerViewStatus restores exactly this value.
        if (!shrunk) {
            mOritationSensorLock = mVideoPlayerView.isSensorLocked();
        }
        // The order matters here. The panel slides in and, when the slide ends, shows the title
        // and notifies the panel. The cover view makes the shrunk player tappable, and the shrink
        // itself only starts from full scale.
        showStatisticeListWithAnimation();
        // 添加覆盖层，点击后动画恢复
        addTopTouchView();
        // 直播缩小
        scaleVideoPlayerViewToMiddleSize(true);
        // 设置标题信息
        prepareData();
        // 锁定重力感应
        mVideoPlayerView.setSensorLocked(true);
        // Player controls are hidden while the player is shrunk; resetPlayerViewStatus shows them
        // again.
        mVideoPlayerView.setShowController(false);
        // A repeat call adds nothing, because registration happens only while the listener field
        // is empty.
        registInterceptBackKeyEventListener();
    }

    /**
     * 播放器覆盖层，点击后恢复原始大小
     */
    private View mTopTouchView;

    /**
     * 添加最上面的遮罩层
     */
    private void addTopTouchView() {
        // The cover is created once and added as the player's last child, so it sits above the
        // player's own children and catches taps on the shrunk player.
        if (mTopTouchView == null) {
            mTopTouchView = new View(mContext);
            mTopTouchView.setId(R.id.main_video_player_view_cover_view);
            mVideoPlayerView.addView(mTopTouchView);
        }
        // The click listener is set again on every call; removeTopTochView clears it together with
        // the view.
        mTopTouchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the shrunk player restores it with animation and tears down the panel
                // state.
                scaleToOriginalSizeWithEnd(true);
            }
        });
    }

    /**
     * 缩放到原始布局
     */
    public void scaleToOriginalSizeWithEnd(boolean animation) {
        // 隐藏标题
        hideLiveTitleLayout();
        // The title fade, panel slide-out and player scale-back are all started here and run
        // together. The reset then runs at once rather than waiting for the animations.
        hideStatisticsListWithAnimation();
        scaleVideoPlayerViewToOriginalSize(animation);
        resetPlayerViewStatus();
    }

    /**
     * 设置当前缩放值后缩放至原始布局
     */
    public void scaleToOriginalSizeWithEnd(float scalex, float scaley, boolean animation) {
        // Overwriting the current scale changes where the scale animation starts from. It also
        // affects the skip check in scaleVideoPlayerView: for example, passing 0.6 and 0.7
        // animates from those values back to 1, while passing 1 and 1 makes the restore a no-op
        // because the current scale already equals the target.
        mCurrentScaleX = scalex;
        mCurrentScaleY = scaley;
        scaleToOriginalSizeWithEnd(animation);
    }

    /**
     * 移除所有顶层view
     */
    private void removeTopTochView() {
        // Safe to call when no cover exists; the listener is cleared before the view is dropped.
        if (mTopTouchView != null) {
            mTopTouchView.setOnClickListener(null);
            mVideoPlayerView.removeView(mTopTouchView);
            mTopTouchView = null;
        }
    }

    /**
     * 重置播放器播放模式
     */
    public void resetPlayerViewStatus() {
        // Undoes what addContentView and scaleVideoPlayerViewToMiddleSize set: normal view mode,
        // no cover, no panel, the saved sensor lock, visible controls and no back-key hook.
        mVideoPlayerView.setViewMode(VideoViewMode.NORMAL);
        removeTopTochView();
        mLayoutRightContentView.removeView((View) mContentView);
        mVideoPlayerView.setSensorLocked(mOritationSensorLock);
        mVideoPlayerView.setShowController(true);
        unRegistInterceptBackKeyEventListener();
        if (mContentView != null) {
            // The panel is notified last, after it has already been removed from the container.
            mContentView.onScaledToOriginalSized();
        }
    }

    /**
     * 设置参数
     */
    private void initParms() {
        // Computes every value the shrunk layout depends on: the left and right margins,
        // SMALL_WIDTH, SMALL_HEIGHT, both scale factors, the panel width and the title's top
        // margin. SCREEN_WIDTH_LAND and SCREEN_HEIGHT_LAND must be set before this runs.
        int navgitionBarHeigh = 0;
        int realWidth_windowHeight_more_than_screen = 0;
        Log.i("scale_debug", "     checkDeviceHasNavigationBar:" + checkDeviceHasNavigationBar(mContext) + "   " + getVirtualBarHeigh(mContext));
        // The navigation-bar height counts only when the device reports having one.
        if (checkDeviceHasNavigationBar(mContext)) {
            navgitionBarHeigh = getVirtualBarHeigh(mContext);
        }
        // 页面宽度和窗口高度比screen宽度更大，即应该减去的navigationheight的值
        if (mContext != null && VideoPlayerDetailActivity.class.isInstance(mContext)) {
            Rect outRect = new Rect();
            ((VideoPlayerDetailActivity) mContext).getWindow().getDecorView()
                    .getWindowVisibleDisplayFrame(outRect);
            if (outRect.width() != SCREEN_WIDTH_LAND) {
                realWidth_windowHeight_more_than_screen = Math
                        .abs(outRect.width() - SCREEN_WIDTH_LAND);
            }
        }

        // 手机类型和宽度判断
        if (((float) ScreenUtils.getScreenWidth() / ScreenUtils.getScreenHeight()) >= 1.8) {
            if (Activity.class.isInstance(mContext)) {
                int rotation = getDisplayRotation((Activity) mContext);
                if (rotation == 90) {
                    VIDEO_PLAYER_VIEW_MARGIN_LEFT = DensityUtils.dip2px(55.0F);
                    STATISTIC_LIST_MARGIN_RIGHT = 0 + DensityUtils.dip2px(25.0F) + navgitionBarHeigh
                            + realWidth_windowHeight_more_than_screen;
                } else if (rotation == 270) {
                    VIDEO_PLAYER_VIEW_MARGIN_LEFT = DensityUtils.dip2px(45.0F) + navgitionBarHeigh
                            + realWidth_windowHeight_more_than_screen;
                    STATISTIC_LIST_MARGIN_RIGHT = DensityUtils.dip2px(50.0F);
                }
            }
        } else {
            // On other screens the left margin resets to 30dp and only the navigation-bar and
            // window offsets go to the right.
            VIDEO_PLAYER_VIEW_MARGIN_LEFT = DensityUtils.dip2px(30.0F);
            STATISTIC_LIST_MARGIN_RIGHT = 0 + navgitionBarHeigh
                    + realWidth_windowHeight_more_than_screen;
        }
        // Worked example at 3 px per dp: 2340 − (810 + 90 + 0) = 1440 px wide for the shrunk
        // player.
        SMALL_WIDTH = SCREEN_WIDTH_LAND - (VIDEO_PLAYER_VIEW_MARGIN_RIGHT
                + VIDEO_PLAYER_VIEW_MARGIN_LEFT + STATISTIC_LIST_MARGIN_RIGHT);// 横屏缩小时，内容的宽度
        // Continuing the example, 1440 × 9/16 = 810 and 254dp = 762, so the height is 762. The
        // shrunk player is capped at a 16:9 box no taller than 254dp.
        SMALL_HEIGHT = (int) Math.min(SMALL_WIDTH * 9.0f / 16.0f,
                DensityUtils.dip2px(254.0F));// 横屏缩小时，内容的高度,用两者较小值作为设定值
        // The two factors differ, so the player is scaled unevenly. In the example, X is 1440/2340
        // ≈ 0.615 and Y is 762/1080 ≈ 0.706.
        mSmallScaleX = (float) (SMALL_WIDTH) / (float) (SCREEN_WIDTH_LAND);
        mSmallScaleY = (float) SMALL_HEIGHT / (float) SCREEN_HEIGHT_LAND;

        if (mLayoutRightContentView != null) {
            // 调整右侧容器的宽度
            ViewGroup.LayoutParams layoutParams = mLayoutRightContentView.getLayoutParams();
            // The container spans the reserved right width, the right margin and 10dp. In the
            // example that is 810 + 0 + 30 = 840 px.
            layoutParams.width = VIDEO_PLAYER_VIEW_MARGIN_RIGHT + STATISTIC_LIST_MARGIN_RIGHT
                    + DensityUtils.dip2px(10.0F);
            mLayoutRightContentView.setLayoutParams(layoutParams);
        }

        // The title sits just above the shrunk player. The free space above the player is 1080 ×
        // (1 − 0.706) / 2 ≈ 159 px. Subtracting 8dp (24 px) and a 60 px title gives about 75 px.
        // Before the title is measured its height reads as 0.
        int titleMarginTop = (int) (SCREEN_HEIGHT_LAND * (1.0 - mSmallScaleY) / 2.0
                - (DensityUtils.dip2px(8.0F) + mLayoutTitle.getHeight()));
        ViewGroup.LayoutParams layoutParams = mLayoutTitle.getLayoutParams();
        // The margin is applied only for these three parameter types; any other type is passed
        // back unchanged.
        if (LinearLayout.LayoutParams.class.isInstance(layoutParams)) {
            ((LinearLayout.LayoutParams) layoutParams).setMargins(VIDEO_PLAYER_VIEW_MARGIN_LEFT,
                    titleMarginTop, 0, 0);
        } else if (RelativeLayout.LayoutParams.class.isInstance(layoutParams)) {
            ((RelativeLayout.LayoutParams) layoutParams).setMargins(VIDEO_PLAYER_VIEW_MARGIN_LEFT,
                    titleMarginTop, 0, 0);
        } else if (FrameLayout.LayoutParams.class.isInstance(layoutParams)) {
            ((FrameLayout.LayoutParams) layoutParams).setMargins(VIDEO_PLAYER_VIEW_MARGIN_LEFT,
                    titleMarginTop, 0, 0);
        }
        mLayoutTitle.setLayoutParams(layoutParams);
    }

    /**
     * 缩放直播 到原始状态
     */
    private void scaleVideoPlayerViewToOriginalSize(boolean animation) {
        // 恢复保存的画面比例
        if (mVideoPlayerView != null) {
            // Restores the aspect mode saved in preferences, or 1 when none is stored, replacing
            // the 0 set while shrunk.
            int aspectRatio = PreferenceStore.getInt("aspect_ratio_key", 1);
            mVideoPlayerView.changeScaleType(aspectRatio);
        }
        // Clipping and elevation are dropped only when the scale-back ends, so the rounded
        // shadowed frame stays visible during the animation.
        scaleVideoPlayerView(1.f, 1.f, animation, new PIPAnimatorManager.MyAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                        && mVideoPlayerView.getOutlineProvider() != null) {
                    mVideoPlayerView.setClipToOutline(false);
                    mVideoPlayerView.setZ(DensityUtils.dip2px(0.0F));
                }
            }
        });
    }

    /**
     * 缩放直播 到中等大小
     */
    private void scaleVideoPlayerViewToMiddleSize(boolean animation) {
        // Acts only from full scale, so repeated calls while shrunk do nothing.
        if (mCurrentScaleX == 1.0f) {
            if (mVideoPlayerView != null) {
                // FLOAT mode, clipping to the rounded outline and 20dp of elevation give the
                // shrunk player its framed look.
                mVideoPlayerView.setViewMode(VideoViewMode.FLOAT);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mVideoPlayerView.setClipToOutline(true);
                mVideoPlayerView.setZ(DensityUtils.dip2px(20.0F));
            }
            // 仅横屏时进行缩放
            if (isLandscape(mContext)) {
                if (mContentView != null) {
                    mContentView.onScaledToMiddleSizeAnimatorStart();
                }
                scaleVideoPlayerView(mSmallScaleX, mSmallScaleY, animation, null);
            }
            mVideoPlayerView.changeScaleType(0);
            // 进入该状态自动暂停
            mVideoPlayerView.pausePlayback();
        }
    }

    /**
     * 播放器缩放，通过TranslationX及TranslationY移动播放器
     */
    private void scaleVideoPlayerView(float scalex, float scaley, boolean animation,
                                      Animator.AnimatorListener animatorListener) {
        // Skips everything, including the listener, when the current X scale already equals the
        // target.
        if (mVideoPlayerView != null && mCurrentScaleX != scalex) {
            // Recomputing here means the target reflects the current rotation and window, even if
            // it changed since the panel was added.
            initParms();

            // From full scale, translation runs from (0,0) to the shrunk corner. When already
            // shrunk, the start becomes that corner and the target becomes (0,0). In the example,
            // shrinking moves 0→90 and 0→(1080−762)/2 = 159; restoring moves 90→0 and 159→0.
            int x = 0;
            int y = 0;
            float scaleX = mCurrentScaleX;
            float scaleY = mCurrentScaleY;
            int targetX = VIDEO_PLAYER_VIEW_MARGIN_LEFT;
            int targetY = (SCREEN_HEIGHT_LAND - SMALL_HEIGHT) / 2;
            if (mCurrentScaleX != 1.0f) {
                x += targetX;
                y += targetY;
                targetX = x - targetX;
                targetY = y - targetY;
            }

            // State is updated before the animation starts, so code that checks the scale during
            // the animation already sees the target.
            mCurrentScaleX = scalex;
            mCurrentScaleY = scaley;
            // 设置原点为左上角
            mVideoPlayerView.setPivotX(0);
            mVideoPlayerView.setPivotY(0);

            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(mVideoPlayerView, "scaleX",
                    new float[]{scaleX, scalex});
            ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(mVideoPlayerView, "scaleY",
                    new float[]{scaleY, scaley});
            ObjectAnimator animatorTransLationX = ObjectAnimator.ofFloat(mVideoPlayerView,
                    "translationX", new float[]{x, targetX});
            ObjectAnimator animatorTranslationY = ObjectAnimator.ofFloat(mVideoPlayerView,
                    "translationY", new float[]{y, targetY});
            // Without animation the duration is 0 and the views jump to the end values; the
            // listener still receives its callbacks.
            animatorSet.setDuration(animation ? ANIMATION_TIME : 0);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.play(animatorScaleX).with(animatorScaleY).with(animatorTransLationX)
                    .with(animatorTranslationY);
            // Wraps the optional caller listener so a null one can be passed.
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    if (animatorListener != null) {
                        animatorListener.onAnimationStart(animator);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (animatorListener != null) {
                        animatorListener.onAnimationEnd(animator);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    if (animatorListener != null) {
                        animatorListener.onAnimationCancel(animator);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                    if (animatorListener != null) {
                        animatorListener.onAnimationRepeat(animator);
                    }
                }
            });
            animatorSet.start();
        }
    }

    /**
     * 判断当前是否横屏
     *
     * @param context
     *
     * @return true：横屏 false：竖屏
     */
    private boolean isLandscape(Context context) {
        // Reads the orientation from the context's current resource configuration.
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 从右侧停靠位置 平移至 显示所有数据位置
     */
    private void showStatisticeListWithAnimation() {
        // The panel starts offset right by its last laid-out width and slides to 0. When it ends,
        // the title is shown and the panel is told the shrink finished. A container with no width
        // yet just appears without sliding.
        if (mLayoutRightContentView != null) {
            mLayoutRightContentView.setVisibility(View.VISIBLE);
            int distance = mLayoutRightContentView.getWidth();
            ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(mLayoutRightContentView,
                    "translationX", new float[]{distance, 0});
            translationXAnimator.setDuration(ANIMATION_TIME);
            translationXAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    showLiveTitleLayout();
                    if (mContentView != null) {
                        mContentView.onScaledToMiddleSizeAnimatorEnd();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            translationXAnimator.start();
        }
    }

    /**
     * 从显示所有数据位置 平移至 右侧停靠位置
     */
    private void hideStatisticsListWithAnimation() {
        if (mLayoutRightContentView != null) {
            // Slides the panel right by its own width, then sets it GONE so it stops taking space
            // and touches.
            int distance = mLayoutRightContentView.getWidth();
            ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(mLayoutRightContentView,
                    "translationX", new float[]{0, distance});
            translationXAnimator.setDuration(ANIMATION_TIME);
            translationXAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mLayoutRightContentView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            translationXAnimator.start();
        }
    }

    /**
     * 显示标题
     */
    private void showLiveTitleLayout() {
        // The live icon is refreshed before the title fades in from fully transparent.
        refreshImgLive();
        mLayoutTitle.setVisibility(View.VISIBLE);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mLayoutTitle, "alpha",
                new float[]{0.f, 1.f});
        alphaAnimator.setDuration(ANIMATION_TIME);
        alphaAnimator.start();
    }

    /**
     * 刷新LIVE图标
     */
    private void refreshImgLive() {
        // Grey icon when the player reports it is not live, red otherwise; nothing changes until a
        // player exists.
        if (mVideoPlayerView != null && mIvLive != null) {
            if (mVideoPlayerView.isNotLive()) {
                mIvLive.setImageResource(R.drawable.player_icon_live_gray);
            } else {
                mIvLive.setImageResource(R.drawable.player_icon_live_red);
            }
        }
    }

    /**
     * 隐藏标题
     */
    private void hideLiveTitleLayout() {
        // Only the alpha goes to 0; visibility stays VISIBLE until showLiveTitleLayout fades it
        // back.
        if (mLayoutTitle != null) {
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mLayoutTitle, "alpha",
                    new float[]{1.f, 0.f});
            alphaAnimator.setDuration(ANIMATION_TIME);
            alphaAnimator.start();
        }
    }

    /**
     * 注册页面返回监听事件
     */
    private void registInterceptBackKeyEventListener() {
        if (mContext != null && VideoPlayerDetailActivity.class.isInstance(mContext)) {
            // The listener is registered once while the field is set. Unregistering clears the
            // field, and the next register builds and registers a new one.
            if (mIInterceptBackKeyEventListener == null) {
                mIInterceptBackKeyEventListener = new VideoPlayerDetailActivity.BackKeyListener() {
                    @Override
                    public void onBackKeyClick() {
                        // An active PIP manager takes the back key ahead of the panel.
                        if (mPIPManager != null) {
                            mPIPManager.onBackKeyClick();
                        } else if (mContentView != null) {
                            mContentView.onBackKeyClick();
                        }
                    }
                };
                ((VideoPlayerDetailActivity) mContext).addBackKeyListener(mIInterceptBackKeyEventListener);
            }
        }
    }

    /**
     * Non-null while a back-key listener is registered with the host activity.
     */
    private VideoPlayerDetailActivity.BackKeyListener mIInterceptBackKeyEventListener;

    /**
     * 反注册页面返回监听事件
     */
    private void unRegistInterceptBackKeyEventListener() {
        // Removes whatever listener is held, which may be null, and clears the field so the next
        // register builds a new one.
        if (mContext != null && VideoPlayerDetailActivity.class.isInstance(mContext)) {
            ((VideoPlayerDetailActivity) mContext).removeBackKeyListener(mIInterceptBackKeyEventListener);
            mIInterceptBackKeyEventListener = null;
        }
    }

    /**
     * 返回恢复原来的方向
     */
    private boolean mOritationSensorLock = false;
    /**
     * 当前X轴缩放
     */
    private float mCurrentScaleX = 1.f;
    /**
     * 当前Y轴缩放
     */
    private float mCurrentScaleY = 1.f;
    /**
     * 原始缩放
     */
    private final float mOrignalScale = 1.f;
    /**
     * 横屏缩小时X缩放值
     */
    private float mSmallScaleX = -1f;
    /**
     * 横屏缩小时Y缩放值
     */
    private float mSmallScaleY = 1f;
    /**
     * 播放器状态回调
     */
    private SNPlayerStatusListener playerStatusListener;
    /**
     * 本控件真实背景
     */
    private ImageView mIvScaleLoayoutBg;

    /**
     * 返回当前播放器
     */
    public VideoPlayerView getCurrentVideoPlayerView() {
        // Returns null until addVideoPlayerView has been called.
        return mVideoPlayerView;
    }

    /**
     * Created in addVideoPlayerView; guess-push, configuration and detach calls do nothing while
     * it is null.
     */
    private GuessManager mGuessManager;

    /**
     * 刷新竞猜推送
     */
    public void refreshPushGuess(CheckRedBagEntity.PushGuess pushGuess, String isLive) {
        // Forwards the push to the player's guess manager; the push is dropped before a player has
        // been added.
        if (mGuessManager != null) {
            mGuessManager.refreshPushGuess(pushGuess, isLive);
        }
    }

    /**
     * 获取屏幕的旋转角度
     *
     * @param activity
     * @return 0, 90, 180, 270
     */
    public static int getDisplayRotation(Activity activity) {
        // Converts the display's Surface rotation constant to degrees; a null activity or an
        // unknown value gives 0.
        int rotation = 0;
        if (activity != null) {
            switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_0:
                    rotation = 0;
                    break;
                case Surface.ROTATION_90:
                    rotation = 90;
                    break;
                case Surface.ROTATION_180:
                    rotation = 180;
                    break;
                case Surface.ROTATION_270:
                    rotation = 270;
                    break;
                default:
                    break;
            }
        }
        return rotation;
    }

    /**
     * One second after an orientation change on Lollipop or later, clipping is turned on for a
     * shrunk player in landscape. It is turned off at full scale or in portrait.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mVideoPlayerView != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (mCurrentScaleX != 1.0) {
                        mVideoPlayerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mVideoPlayerView != null) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        mVideoPlayerView.setClipToOutline(true);
                                    }

                                }
                            }
                        }, 1000 * 1);
                    } else {
                        mVideoPlayerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mVideoPlayerView != null) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        mVideoPlayerView.setClipToOutline(false);
                                    }
                                }
                            }
                        }, 1000 * 1);
                    }
                }

            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mVideoPlayerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mVideoPlayerView != null) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    mVideoPlayerView.setClipToOutline(false);
                                }
                            }
                        }
                    }, 1000 * 1);
                }
            }
        }
        // Every configuration change is also forwarded to the guess manager, whatever the
        // orientation.
        if (mGuessManager != null) {
            mGuessManager.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Lets the guess manager release its own state when this layout leaves the window.
        super.onDetachedFromWindow();
        if (mGuessManager != null) {
            mGuessManager.onDetachedFromWindow();
        }
    }

    /**
     * 检查是否存在虚拟按键栏
     *
     * @param context
     *
     * @return
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        // Starts from the framework's config_showNavigationBar boolean. A value of 1 for the
        // qemu.hw.mainkeys system property, read by reflection, forces false, and 0 forces true.
        // Any reflection failure is ignored, leaving the resource value.
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass,
                    "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
        }
        return hasNavigationBar;

    }

    /**
     * 获取虚拟按键的高度
     *
     * @param context
     *
     * @return
     */
    private int getVirtualBarHeigh(Context context) {
        // Real display metrics obtained by reflection give the full height; subtracting the
        // display's reported height gives the bar size. For example, 2340 real and 2214 reported
        // give 126. Any failure leaves 0.
        int vh = 0;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            vh = dm.heightPixels - windowManager.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vh;
    }

    /**
     * 返回最新小窗位置
     */
    public int[] getSmallWindownLocation() {
        // Gives (0,0) at full scale. When shrunk, it returns the top-left corner that
        // scaleVideoPlayerView translated to, using the values from the last initParms.
        int[] windownLocation = new int[2];
        if (mCurrentScaleX == 1.f) {
            windownLocation[0] = 0;
            windownLocation[1] = 0;
        } else {
            windownLocation[0] = VIDEO_PLAYER_VIEW_MARGIN_LEFT;
            windownLocation[1] = (SCREEN_HEIGHT_LAND - SMALL_HEIGHT) / 2;
        }
        return windownLocation;
    }

    /**
     * PIP 页面暂停
     */
    public void onPause() {
        // Pauses the PIP manager if one is active.
        if (mPIPManager != null) {
            mPIPManager.onPause();
        }
    }

    /**
     * PIP 回到前台
     */
    public void onResume() {
        // Also refreshes the live icon. If the player was left shrunk, landscape is requested now
        // and again after ANIMATION_TIME, and the shrunk scale type and sensor lock are reapplied.
        if (mPIPManager != null) {
            mPIPManager.onResume();
        }
        refreshImgLive();
        if (mCurrentScaleX != 1.0f && mVideoPlayerView != null) {
            Activity activity = getTopParent();
            if (null != activity && activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            mVideoPlayerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Activity activity = getTopParent();
                    // Checked again after the delay because the player may have been restored in
                    // the meantime.
                    if (null != activity && mCurrentScaleX != 1.0f && activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    if (mVideoPlayerView != null) {
                        mVideoPlayerView.changeScaleType(0);
                        mVideoPlayerView.setSensorLocked(true);
                    }
                }
            }, ANIMATION_TIME);
        }
    }

    /**
     * True when the new orientation matches the activity's requested orientation: landscape or
     * reverse landscape for landscape, portrait or reverse portrait for portrait. Otherwise false,
     * including when there is no activity.
     */
    private boolean checkOrientationChange(Configuration newConfig) {
        //用户切换了横屏竖屏
        if (null != getTopParent()) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                    && (getTopParent().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    || getTopParent().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)) {
                return true;
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
                    && (getTopParent().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    || getTopParent().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the view's activity or, when it is embedded, its direct parent activity. It returns
     * null when the view's context is not an Activity itself.
     */
    private Activity getTopParent() {
        Activity temp = null;
        Context cxt = getContext();
        if (cxt instanceof Activity) {
            temp = (Activity) cxt;
            if (temp.getParent() != null) {
                temp = temp.getParent();
            }
        }
        return temp;
    }
}
