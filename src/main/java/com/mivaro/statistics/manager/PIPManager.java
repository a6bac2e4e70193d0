/*
 * Runs a second, floating video player next to the main player inside a scalable layout, animates
 * the two into a picture-in-picture arrangement, and later tears the arrangement down again.
 * addSecondVideoPlayerView builds the float player, the cover views and the title bar. A status
 * listener on each player turns player callbacks into messages tagged with that player's view id.
 * MyHandler handles those messages: it enters picture-in-picture when the float player starts, and
 * it aborts on a start timeout or on errors while the float player is still loading. Cover clicks
 * swap which player is large, and the exit button, the back key and network loss all lead to a
 * teardown that reports an analytics record through uploadInfo.
 */
package com.mivaro.statistics.manager;

import android.animation.Animator;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.pp.sports.utils.ClickUtils;
import com.pp.sports.utils.DensityUtils;
import com.pp.sports.utils.PreferenceStore;
import com.zalnera.androidphone.sport.ui.videoplayer.PlayerVideoModel;
import com.zalnera.androidphone.sport.ui.videoplayer.VideoPlayerView;
import com.zalnera.sdk.PPTVPlayInfo;
import com.zalnera.sdk.PPTVSdkError;
import com.zalnera.sdk.SdkErrorData;
import com.mivaro.font.CarrierTipPrefs;
import com.mivaro.live.R;
import com.mivaro.sport.player.VideoViewMode;
import com.mivaro.sport.player.base.SNPlayerStatusListener;
import com.mivaro.sport.player.view.RoundRectOutlineProvider;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.utils.ToastUtils;
import com.mivaro.statistics.modle.ScoreBoardItemMatchModel;
import com.mivaro.statistics.util.NetworkUtils;
import com.mivaro.statistics.util.WeakHandlerTemplate;
import com.mivaro.statistics.view.MainPlayerWindowTitleBar;
import com.mivaro.statistics.view.PIPPlayerStartLoadingView;
import com.mivaro.statistics.view.PlayerTopCoverView;
import com.mivaro.statistics.view.VideoPlayerScaleLayout;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 画中画管理者
 */
public class PIPManager implements View.OnClickListener,PlayerTopCoverView.PIPCoverViewClickListener {
    /**
     * 大窗口
     */
    public static final int TYPE_BIG_WINDOW = 0xFF01;
    /**
     * 小窗口
     */
    public static final int TYPE_SMALL_WINDOW = 0xFF02;


    /**
     * Bundle keys for every handler message: the id of the player view that sent it, and whether
     * the player's own start callback produced it or it was sent directly to skip the loading
     * wait.
     */
    private static final String KEY_PLAYER_ID = "key_player_id";
    private static final String KEY_PLAYER_STARTED_SUCCESS = "key_player_started_success";

    /**
     * Message codes handled in MyHandler.handleMessage; the status listener or
     * addSecondVideoPlayerView sets them in Message.what.
     */
    private static final int MSG_PLAYER_START_TIME_OUT = 0xFFA1;
    private static final int MSG_PLAYER_START_SUCCESS = 0xFFA2;
    private static final int MSG_PLAYER_RETURN_ERROR_DEFAULT = 0xFFA3;
    private static final int MSG_PLAYER_RETURN_ERROR_VIP = 0xFFA4;
    private static final int MSG_PLAYER_RETURN_ERROR_TIMEOUT = 0xFFA5;
    private static final int MSG_PLAYER_RETURN_ERROR_LAYER_VIEW_ADDED = 0xFFA6;
    private static final int MSG_PLAYER_RETURN_ERROR_NETWORK = 0xFFA8;
    private static final int MSG_PLAYER_RETURN_TIP_CARRIER = 0xFFA7;
    private static final int MSG_PLAYER_RETURN_ERROR_LAYER_VIEW_REMOVED = 0xFFA9;
    private static final int MSG_PLAYER_RETURN_PLAY_END = 0xFFAA;


    /**
     * Values for the first field of the analytics record that uploadInfo(int, int) builds: 1 for a
     * live float section, 2 for anything else.
     */
    private static final int LIVE_FLG_LIVE = 0x1;
    private static final int LIVE_FLG_NON_LIVE = 0x2;
    /**
     * Tells whether the user (back key, exit button, cover tap) or the code itself (timeout,
     * error) ended picture-in-picture, as reported by uploadInfo.
     */
    private static final int OPERATOR_USER = 0x1;
    private static final int OPERATOR_SYSTEM = 0x2;

    /**
     * Stop-state values reported by uploadInfo: the float player had not started, was playing, or
     * had finished a non-live video.
     */
    private static final int STOP_STATE_START = 0x1;
    private static final int STOP_STATE_PLAYING = 0x2;
    private static final int STOP_STATE_END = 0x3;

    /**
     * Container that holds both players, the title bar and the loading view; its scaling methods
     * return the main player to full size on exit.
     */
    private VideoPlayerScaleLayout mScaleLayout;
    private Context mContext;
    private PIPAnimatorManager mPIPAnimatorManager;
    private VideoPlayerView mFloatVideoPlayerView;
    private PlayerTopCoverView mFloatPlayerTopCoverView;
    private PlayerTopCoverView mMainPlayerTopCoverView;
    /**
     * Set to true only by the start-success message, and only while the float view exists;
     * destroyFloatPlayerView clears it. So whenever this is true, mFloatVideoPlayerView is
     * non-null, and exitPipMode and uploadInfo rely on that.
     */
    private boolean mEnteredPipMode = false;
    private VideoPlayerView mMainVideoPlayerView;
    private PIPPlayerStartLoadingView mPIPPlayerStartLoadingView;
    private MyHandler mHandler;
    /**
     * Section played by the float player and section of the main player. Both are stored by
     * addSecondVideoPlayerView and read for titles, the live flag and analytics.
     */
    private ScoreBoardItemMatchModel mFloatSection;
    private ScoreBoardItemMatchModel mMainSection;
    /**
     * Set by any retry or replay tap, on either player, and cleared only when the float player
     * reports a successful start. While it is set, uploadInfo reports the start state instead of
     * playing or end.
     */
    private boolean mFloatPlayerRestarting = false;
    private MainPlayerWindowTitleBar mMainPlayerWindowTitleBar;
    /**
     * View mode of the main player when the constructor ran. A NORMAL value turns on the
     * background set on entry and the layout and aspect-ratio reset on exit.
     */
    private VideoViewMode mMainVidepPlayerInitMode;
    private PIPManagerStatusListener mPIPManagerStatusListener;

    /**
     * Passed to StatisticTracker.trackClickVideo when the float player is replayed from its cover
     * view.
     */
    public String rePlayMDClickMsg;
    private MySNPlayerStatusListener mMainPlayerSNPlayerStatusListener;
    private MySNPlayerStatusListener mFloatPlayerSNPlayerStatusListener;

    public void setPIPManagerStatusListener(PIPManagerStatusListener PIPManagerStatusListener) {
        mPIPManagerStatusListener = PIPManagerStatusListener;
    }

    /**
     * Looks up the main player inside the scale layout and attaches the main status listener to
     * it. If the view is missing, no listener is attached, and addSecondVideoPlayerView returns
     * without doing anything.
     */
    public PIPManager(Context context, VideoPlayerScaleLayout scaleLayout) {
        mHandler = new MyHandler(this);
        mScaleLayout = scaleLayout;
        mContext = context;
        mMainVideoPlayerView = mScaleLayout.findViewById(R.id.id_main_video_player_view);
        if (null != mMainVideoPlayerView) {
            mMainPlayerSNPlayerStatusListener = new MySNPlayerStatusListener(R.id.id_main_video_player_view, mHandler, mContext);
            mMainVideoPlayerView.addOnPlayerStatusListener(mMainPlayerSNPlayerStatusListener);
            mMainVidepPlayerInitMode = mMainVideoPlayerView.getViewMode();
        }
    }


    /**
     * Time in milliseconds (10 s) that the float player has to report a start before
     * MSG_PLAYER_START_TIME_OUT tears it down.
     */
    private static final int FLOAT_PLAYER_START_TIME_OUT = 10 * 1000;

    /**
     * 添加小窗口播放器
     */
    public void addSecondVideoPlayerView(ScoreBoardItemMatchModel floatSection, ScoreBoardItemMatchModel currentSection) {
        addSecondVideoPlayerView(floatSection,currentSection,true);
    }

    /**
     * Builds the float player and starts loading floatSection. Picture-in-picture is entered only
     * once a start-success message for the float id arrives: from the player itself when
     * showStartLoading is true, or at once when it is false.
     */
    public void addSecondVideoPlayerView(ScoreBoardItemMatchModel floatSection, ScoreBoardItemMatchModel currentSection, boolean showStartLoading) {
        // Does nothing without the main player, the layout or the context, when the float section
        // has no id, when getTotalRam reports under 3.5 (0 if /proc/meminfo could not be read), or
        // when a float player already exists, so a second call cannot stack players.
        if (null == mMainVideoPlayerView
                || null == mScaleLayout
                || null == mContext
                || null == floatSection
                || TextUtils.isEmpty(floatSection.defaultSectionId)
                || getTotalRam(mContext) < 3.5 ||
                null != mFloatVideoPlayerView) {
            return;
        }

        mFloatSection = floatSection;
        mMainSection = currentSection;

        if (null == mPIPAnimatorManager) {
            mPIPAnimatorManager = new PIPAnimatorManager(mContext, mScaleLayout);
        }
        if (null == mFloatVideoPlayerView) {//创建小窗口
            mFloatVideoPlayerView = new VideoPlayerView(mContext);
            mFloatVideoPlayerView.setViewMode(VideoViewMode.NORMAL);
            mFloatVideoPlayerView.setId(R.id.id_float_video_player_view);
            if (null != mFloatPlayerSNPlayerStatusListener) {
                mFloatPlayerSNPlayerStatusListener = null;
            }
            // Each float player gets a new listener tagged with the float view id, so the handler
            // can tell its messages apart from the main player's.
            mFloatPlayerSNPlayerStatusListener = new MySNPlayerStatusListener(R.id.id_float_video_player_view, mHandler, mContext);
            mFloatVideoPlayerView.addOnPlayerStatusListener(mFloatPlayerSNPlayerStatusListener);
            // destroyFloatPlayerView detaches and clears the main listener as well. Re-adding it
            // here lets the main player report to the handler again in a later session.
            if (null == mMainPlayerSNPlayerStatusListener) {
                mMainPlayerSNPlayerStatusListener = new MySNPlayerStatusListener(R.id.id_main_video_player_view, mHandler, mContext);
                mMainVideoPlayerView.addOnPlayerStatusListener(mMainPlayerSNPlayerStatusListener);
            }
            PlayerVideoModel playerVideoModel = new PlayerVideoModel();
            playerVideoModel.isLive = mFloatSection.isLive;
            playerVideoModel.videoSource = 6;
            playerVideoModel.ft = 1;
            // A live section's id is passed as sectionId, and a non-live one's as channelId.
            if (mFloatSection.isLive) {
                playerVideoModel.sectionId = mFloatSection.defaultSectionId;
            } else {
                playerVideoModel.channelId = mFloatSection.defaultSectionId;
            }
            // Ads are turned off for the float player only, before playModel starts loading.
            mFloatVideoPlayerView.getVideoPlayerParams().adEnabled = false;
            mFloatVideoPlayerView.playModel(playerVideoModel);
            // Reset for each new float player. The start-success handler sets it once from the
            // message bundle and does not overwrite a true value.
            mFloatPlayerStartSuccessed = false;
            // Sized to the animator manager's window dimensions, which PIPAnimatorManager also
            // uses when it moves the window.
            FrameLayout.LayoutParams floatPlayerLayoutPrams = new FrameLayout.LayoutParams(mPIPAnimatorManager.WINDOWN_WIDTH, mPIPAnimatorManager.WINDOWN_HEIGHT);

            mScaleLayout.addView(mFloatVideoPlayerView, floatPlayerLayoutPrams);

            // Start timeout. It is removed when the float player reports a start, and it is
            // cleared together with all other messages by exitPipMode and by the abort paths in
            // the handler.
            mHandler.sendEmptyMessageDelayed(MSG_PLAYER_START_TIME_OUT, FLOAT_PLAYER_START_TIME_OUT);

            // The float cover begins as TYPE_BIG_WINDOW and the main cover as TYPE_SMALL_WINDOW.
            // onCoverViewClicked, refreshMainTitle and exitPipMode read these types to tell which
            // player is currently large.
            mFloatPlayerTopCoverView = new PlayerTopCoverView(mContext, TYPE_BIG_WINDOW, mFloatVideoPlayerView);
            mFloatVideoPlayerView.addView(mFloatPlayerTopCoverView);
            // Shifts the float player right by one window width before the entrance animation
            // runs.
            mFloatVideoPlayerView.setTranslationX(mPIPAnimatorManager.WINDOWN_WIDTH);
            mFloatPlayerTopCoverView.setId(R.id.float_video_player_view_cover_view);

            mFloatPlayerTopCoverView.setPIPCoverViewClickListener(this);
            // Outlines need API 21. Corners are rounded with a 6 dp radius only while the view is
            // unscaled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mFloatVideoPlayerView.getScaleX() == 1.0) {
                mFloatVideoPlayerView.setOutlineProvider(new RoundRectOutlineProvider(DensityUtils.dpToPx(6)));
                mFloatVideoPlayerView.setClipToOutline(true);
            }
        }

        // The main player also gets rounded corners and scale type 0 here. On exit, exitPipMode
        // restores the scale type saved in preferences.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mMainVideoPlayerView != null && mMainVideoPlayerView.getScaleX() == 1.0) {
            mMainVideoPlayerView.setOutlineProvider(new RoundRectOutlineProvider(DensityUtils.dpToPx(6)));
            mMainVideoPlayerView.setClipToOutline(true);
            mMainVideoPlayerView.changeScaleType(0);
        }

        //创建大窗口上面的覆盖view
        mMainPlayerTopCoverView = new PlayerTopCoverView(mContext, TYPE_SMALL_WINDOW, mMainVideoPlayerView);
        mMainVideoPlayerView.addView(mMainPlayerTopCoverView);
        mMainPlayerTopCoverView.setId(R.id.main_video_player_view_cover_view);
        mMainPlayerTopCoverView.setPIPCoverViewClickListener(this);
        //创建title
        mMainPlayerWindowTitleBar = new MainPlayerWindowTitleBar(mContext);
        mScaleLayout.addView(mMainPlayerWindowTitleBar);
        mMainPlayerWindowTitleBar.getBtnExit().setOnClickListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mMainPlayerWindowTitleBar.setZ(DensityUtils.dpToPx(36));
        }
        if (null != mMainVidepPlayerInitMode) {//根据全屏和非全屏的状态设置背景色
            if (mMainVidepPlayerInitMode == VideoViewMode.NORMAL) {
                if (mScaleLayout != null) mScaleLayout.setBackgroundResource(R.drawable.bg_data);
            }
        }
        // With the loading view, entry waits for the float player's own start callback. Without
        // it, a start-success message with the started flag false is sent right away, so the
        // windows animate in before playback has begun.
        if (showStartLoading) {
            mPIPPlayerStartLoadingView = new PIPPlayerStartLoadingView(mContext, mScaleLayout.getRightContentViewGroup().getWidth());
            if (null != this.mFloatSection.homeTeamName && null != this.mFloatSection.guestTeamName) {
                mPIPPlayerStartLoadingView.setMsg(this.mFloatSection.homeTeamName, this.mFloatSection.guestTeamName);
            }
            mScaleLayout.getRightContentViewGroup().addView(mPIPPlayerStartLoadingView);
        } else {
            // The bundle carries the float view id. MyHandler ignores a start-success message
            // whose player id matches neither player.
            if (null != mHandler) {
                Message msg = mHandler.obtainMessage();
                if (null != msg) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(KEY_PLAYER_ID, R.id.id_float_video_player_view);
                    bundle.putBoolean(KEY_PLAYER_STARTED_SUCCESS, false);
                    msg.setData(bundle);
                    msg.what = MSG_PLAYER_START_SUCCESS;
                    mHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * 点播不需要保持最后一帧
     */
    public void setVodNotKeepLastFrame() {
        // Affects only the float player. Nothing happens if no float session exists.
        if (mFloatVideoPlayerView != null) {
            mFloatVideoPlayerView.setKeepLastFrame(false);
        }
    }

    /**
     * 设置点播封面
     *
     * @param vodCover
     */
    public void setVodCover(String vodCover) {
        // Forwarded to the float cover, which exists only between addSecondVideoPlayerView and
        // destroyFloatPlayerView.
        if (mFloatPlayerTopCoverView != null) {
            mFloatPlayerTopCoverView.setVodCover(vodCover);
        }
    }

    /**
     * Routes a tap on either cover by the cover's view id. Tapping the small window swaps the two
     * players, and tapping the large window toggles its title.
     */
    @Override
    public void onCoverViewClicked(View coverView, int coverType) {
        if (coverView.getId() == R.id.main_video_player_view_cover_view) {
            Log.i("", "    onCoverViewClicked  main player:" + mEnteredPipMode);
            // Before picture-in-picture has been entered, a tap on the main player cancels
            // loading: it removes everything added, reports a user stop at the start state, scales
            // the layout back, and drops the pending start timeout.
            if (!mEnteredPipMode) {
                destroyPIPlayerStartLoadingView();
                destroyMainPlayerTopCoverView();
                destroyFloatPlayerView();
                uploadInfo(OPERATOR_USER, STOP_STATE_START);
                if (null != mScaleLayout)
                    mScaleLayout.scaleToOriginalSizeWithEnd(true);

                mHandler.removeCallbacksAndMessages(null);
            } else {
                // The main cover is small, so the float view is passed first to the switch
                // animation, which makes the main player large. Cover types and view modes are
                // swapped only when the animation ends.
                if (coverType == TYPE_SMALL_WINDOW) {
                    boolean supportCliclk = mPIPAnimatorManager.switchMainAndFloatWindow(mFloatVideoPlayerView, mMainVideoPlayerView, new PIPAnimatorManager.MyAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (null != mFloatPlayerTopCoverView) {
                                mFloatPlayerTopCoverView.setCurrentType(TYPE_SMALL_WINDOW);
                            }
                            if (null != mMainPlayerTopCoverView) {
                                mMainPlayerTopCoverView.setCurrentType(TYPE_BIG_WINDOW);
                            }
                            if (null != mFloatVideoPlayerView) {
                                mFloatVideoPlayerView.setViewMode(VideoViewMode.PIP_SMALL);
                            }
                            if (null != mMainVideoPlayerView) {
                                mMainVideoPlayerView.setViewMode(VideoViewMode.PIP_MAIN);
                            }
                        }
                    });
                    // The switch returns false when it does not run, for example during another
                    // animation. In that case the float title is left as it is.
                    if (supportCliclk && null != mFloatPlayerTopCoverView)
                        mFloatPlayerTopCoverView.setTitleVisiableWithAnimation(false, false);
                } else {

                    // The main player is already large, so the tap only refreshes the title and
                    // toggles it with animation.
                    refreshMainTitle();
                    if (null != mMainPlayerTopCoverView)
                        mMainPlayerTopCoverView.setTitleVisiableWithAnimation(!mMainPlayerTopCoverView.isTitleVisiable(), true);
                }
            }
        } else if (coverView.getId() == R.id.float_video_player_view_cover_view) {
            // Mirrors the main-cover branch: a tap on the small float window makes the float
            // player large and the main player small.
            if (coverType == TYPE_SMALL_WINDOW) {
                boolean supportCliclk = mPIPAnimatorManager.switchMainAndFloatWindow(mMainVideoPlayerView, mFloatVideoPlayerView, new PIPAnimatorManager.MyAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (null != mFloatPlayerTopCoverView) {
                            mFloatPlayerTopCoverView.setCurrentType(TYPE_BIG_WINDOW);
                        }
                        if (null != mMainPlayerTopCoverView) {
                            mMainPlayerTopCoverView.setCurrentType(TYPE_SMALL_WINDOW);
                        }
                        if (null != mFloatVideoPlayerView) {
                            mFloatVideoPlayerView.setViewMode(VideoViewMode.PIP_MAIN);
                        }
                        if (null != mMainVideoPlayerView) {
                            mMainVideoPlayerView.setViewMode(VideoViewMode.PIP_SMALL);
                        }
                    }
                });
                if (supportCliclk && null != mMainPlayerTopCoverView)
                    mMainPlayerTopCoverView.setTitleVisiableWithAnimation(false, false);

            } else {
                refreshMainTitle();
                if (null != mFloatPlayerTopCoverView)
                    mFloatPlayerTopCoverView.setTitleVisiableWithAnimation(!mFloatPlayerTopCoverView.isTitleVisiable(), true);
            }
        }
    }

    @Override
    public void onConverViewPlayerRetryAreaClick(View coverView, int coverType) {
        // If the player shows its error view, the tap retries playback. Otherwise the tap is
        // handled as a normal cover click.
        if (coverView.getId() == R.id.main_video_player_view_cover_view) {
            if (null != mMainVideoPlayerView) {
                if (null != mMainVideoPlayerView.findViewById(com.mivaro.sport.player.R.id.playerNewErrorView)) {
                    // The shared restarting flag is set even when the main player is retried. Only
                    // the float player's start success clears it.
                    mFloatPlayerRestarting = true;
                    mMainVideoPlayerView.rePlay();
                } else {
                    onCoverViewClicked(coverView, coverType);
                }
            }
        } else if (coverView.getId() == R.id.float_video_player_view_cover_view) {
            if (null != mFloatVideoPlayerView) {
                if (null != mFloatVideoPlayerView.findViewById(com.mivaro.sport.player.R.id.playerNewErrorView)) {
                    mFloatPlayerRestarting = true;
                    mFloatVideoPlayerView.rePlay();
                    // The retry click is tracked only for a non-live float section.
                    if(null != mFloatSection && !mFloatSection.isLive) {
                        StatisticTracker.trackClickVideo("", "", rePlayMDClickMsg, mContext);
                    }
                } else {
                    onCoverViewClicked(coverView, coverType);
                }
            }
        }

    }

    @Override
    public void onConverViewPlayerRePlayAreaClick(View coverView, int coverType) {
        // Replays the tapped player unconditionally. For the float player, the replay click is
        // tracked whether or not the section is live.
        if (coverView.getId() == R.id.main_video_player_view_cover_view) {
            if (null != mMainVideoPlayerView) {
                mFloatPlayerRestarting = true;
                mMainVideoPlayerView.rePlay();
            }
        } else if (coverView.getId() == R.id.float_video_player_view_cover_view) {
            if (null != mFloatVideoPlayerView) {
                mFloatPlayerRestarting = true;
                mFloatVideoPlayerView.rePlay();
                StatisticTracker.trackClickVideo("", "", rePlayMDClickMsg, mContext);

            }
        }
    }

    /**
     * Ignored while an animation is running. Otherwise it reports a user stop, with the stop state
     * taken from the float player's current status, and exits picture-in-picture.
     */
    public void onBackKeyClick() {
        if (mPIPAnimatorManager != null && mPIPAnimatorManager.ismAnimatorDoing()) {
            return;
        }
        uploadInfo(OPERATOR_USER);
        exitPipMode();
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        // Debounced through ClickUtils. The exit button is the only view wired to this listener.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.btn_exit) {
            if (mPIPAnimatorManager != null && mPIPAnimatorManager.ismAnimatorDoing()) {
                return;
            }
            uploadInfo(OPERATOR_USER);
            exitPipMode();
        }
    }

    // 销毁标题栏
    private void destroyMainPlayerWindowTitleBar() {
        if (null != mMainPlayerWindowTitleBar) {
            mScaleLayout.removeView(mMainPlayerWindowTitleBar);
            mMainPlayerWindowTitleBar = null;
        }
    }

    /**
     * Main player's cover and the title bar are removed only if they exist, and each field is
     * nulled so a repeated call does nothing.
     */
    private void destroyMainPlayerTopCoverView() {
        if (null != mMainPlayerTopCoverView && null != mMainVideoPlayerView) {
            mMainVideoPlayerView.removeView(mMainPlayerTopCoverView);
            mMainPlayerTopCoverView = null;
        }
    }

    // 销毁小窗口视屏播放器
    private void destroyFloatPlayerView() {
        // Cleared first so that an exit animation finishing later skips its destroy step, and so
        // that uploadInfo does not read the float player.
        mEnteredPipMode = false;
        if (null != mFloatPlayerTopCoverView && null != mFloatVideoPlayerView) {
            mFloatVideoPlayerView.removeView(mFloatPlayerTopCoverView);
            mFloatPlayerTopCoverView = null;
        }
        if (null != mFloatVideoPlayerView) {
            // Detaching before destroy() stops callbacks from the dying player from reaching the
            // handler.
            if (null != mFloatPlayerSNPlayerStatusListener) {
                mFloatVideoPlayerView.removeOnPlayerStatusListener(mFloatPlayerSNPlayerStatusListener);
            }
            mFloatPlayerSNPlayerStatusListener = null;
            mFloatVideoPlayerView.setSensorEnabled(false);
            mFloatVideoPlayerView.destroy();
            mScaleLayout.removeView(mFloatVideoPlayerView);
            mFloatVideoPlayerView = null;
        }
        // The main listener is detached too. addSecondVideoPlayerView attaches a new one for the
        // next session.
        if (mMainVideoPlayerView != null && mMainPlayerSNPlayerStatusListener != null) {
            mMainVideoPlayerView.removeOnPlayerStatusListener(mMainPlayerSNPlayerStatusListener);
        }
        mMainPlayerSNPlayerStatusListener = null;
    }

    // 销毁加载界面
    private void destroyPIPlayerStartLoadingView() {
        if (null != mPIPPlayerStartLoadingView) {
            mScaleLayout.getRightContentViewGroup().removeView(mPIPPlayerStartLoadingView);
            mPIPPlayerStartLoadingView = null;
        }
    }

    // 退出画中画模式
    private void exitPipMode() {
        // In picture-in-picture, the exit is animated from whichever player is large; before
        // entry, everything is removed at once.
        if (mEnteredPipMode) {
            // A small float cover means the main player is large, so the exit starts from the main
            // window.
            if (mFloatPlayerTopCoverView.getCurrentType() == TYPE_SMALL_WINDOW) {
                if (null != mPIPAnimatorManager) {
                    mPIPAnimatorManager.exitPIPmodeFromMainVideoBigSize(new PIPAnimatorManager.MyAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (null != mPIPManagerStatusListener) {
                                mPIPManagerStatusListener.onExitPIPModeAnimatorEnd();
                            }
                            // Checked again when the animation ends, because the float player may
                            // already have been destroyed by another path during the animation.
                            if (mEnteredPipMode) {
                                destroyMainPlayerTopCoverView();
                                destroyFloatPlayerView();
                            }

                            if (null != mMainVidepPlayerInitMode) {
                                if (mMainVidepPlayerInitMode == VideoViewMode.NORMAL) {
                                    if (null != mScaleLayout) {
                                        mScaleLayout.resetPlayerViewStatus();
                                    }
                                }
                            }
                        }
                    });
                    // Runs as soon as the exit animation starts. It restores the main player's
                    // aspect ratio from the preference "aspect_ratio_key", with 1 as the default.
                    if (null != mMainVidepPlayerInitMode) {
                        if (mMainVidepPlayerInitMode == VideoViewMode.NORMAL) {
                            if (null != mMainVideoPlayerView) {
                                int scaleType = PreferenceStore.getInt("aspect_ratio_key", 1);
                                mMainVideoPlayerView.changeScaleType(scaleType);
                            }
                        }
                    }
                }
            } else {
                // Float player is large, so the exit animation starts from the float window. The
                // end-of-animation steps are the same as above.
                if (null != mPIPAnimatorManager) {
                    mPIPAnimatorManager.exitPIPmodeFromFloatVideoBigSize(new PIPAnimatorManager.MyAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (null != mPIPManagerStatusListener) {
                                mPIPManagerStatusListener.onExitPIPModeAnimatorEnd();
                            }
                            if (mEnteredPipMode) {//已经进入画中画
                                destroyMainPlayerTopCoverView();
                                destroyFloatPlayerView();
                            }

                            if (null != mMainVidepPlayerInitMode) {
                                if (mMainVidepPlayerInitMode == VideoViewMode.NORMAL) {
                                    if (null != mScaleLayout) {
                                        mScaleLayout.resetPlayerViewStatus();
                                    }
                                }
                            }
                        }
                    });

                    if (null != mMainVidepPlayerInitMode) {
                        if (mMainVidepPlayerInitMode == VideoViewMode.NORMAL) {
                            if (null != mMainVideoPlayerView) {
                                int scaleType = PreferenceStore.getInt("aspect_ratio_key", 1);
                                mMainVideoPlayerView.changeScaleType(scaleType);
                            }
                        }
                    }
                }
            }
            // The title bar fades its exit button out first and is removed only when that
            // animation ends.
            if (null != mMainPlayerWindowTitleBar) {
                mMainPlayerWindowTitleBar.setBtnExitVisiableWithAnimation(false, true, new PIPAnimatorManager.MyAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        destroyMainPlayerWindowTitleBar();
                    }
                });
            }
        } else {
            // Still loading, so the views are removed without animation and the status listener is
            // told at once.
            destroyMainPlayerTopCoverView();
            destroyFloatPlayerView();
            destroyMainPlayerWindowTitleBar();
            destroyPIPlayerStartLoadingView();
            if (null != mPIPManagerStatusListener) {
                mPIPManagerStatusListener.onExitPIPModeAnimatorEnd();
            }

        }
        // Main player returns to FLOAT mode on both paths. Clearing all messages cancels the start
        // timeout and any delayed network or error messages.
        mMainVideoPlayerView.setViewMode(VideoViewMode.FLOAT);
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Immediate teardown used when the network is lost or a mobile connection has not been
     * acknowledged. No animation runs, the main player's volume is set back to 1, and the layout
     * is scaled back from the main player's current scale.
     */
    public void exitPipAndFloatModeWithEnd() {
        destroyFloatPlayerView();
        destroyMainPlayerTopCoverView();
        destroyMainPlayerWindowTitleBar();
        destroyPIPlayerStartLoadingView();
        mMainVideoPlayerView.setVolume(1);
        mScaleLayout.scaleToOriginalSizeWithEnd(mMainVideoPlayerView.getScaleX(), mMainVideoPlayerView.getScaleY(), false);
        if (null != mPIPManagerStatusListener) {
            mPIPManagerStatusListener.onExitPIPModeAnimatorEnd();
        }
    }

    /**
     * Title goes to whichever cover is large. The section's SectionInfo title is preferred, and
     * videoTitle is used if that is missing. If neither exists, the title is left unchanged.
     */
    private void refreshMainTitle() {
        if (mFloatPlayerTopCoverView.getCurrentType() == TYPE_BIG_WINDOW) {
            if (mFloatSection != null) {
                if (mFloatSection != null && mFloatSection.mOtherScoreEntity != null && mFloatSection.mOtherScoreEntity.getSectionInfo() != null && mFloatSection.mOtherScoreEntity.getSectionInfo().getTitle() != null) {
                    mFloatPlayerTopCoverView.setTitle(mFloatSection.mOtherScoreEntity.getSectionInfo().getTitle());
                } else if (mFloatSection != null && !TextUtils.isEmpty(mFloatSection.videoTitle)) {
                    mFloatPlayerTopCoverView.setTitle(mFloatSection.videoTitle);
                }
            }
        } else {
            if (mMainSection != null && mMainSection.mOtherScoreEntity != null && mMainSection.mOtherScoreEntity.getSectionInfo() != null && mMainSection.mOtherScoreEntity.getSectionInfo().getTitle() != null) {
                mMainPlayerTopCoverView.setTitle(mMainSection.mOtherScoreEntity.getSectionInfo().getTitle());
            } else if (mMainSection != null && !TextUtils.isEmpty(mMainSection.videoTitle)) {
                mMainPlayerTopCoverView.setTitle(mMainSection.videoTitle);
            }
        }

    }

    /**
     * Only the float player is paused here.
     */
    public void onPause() {
        if (null != mFloatVideoPlayerView)
            mFloatVideoPlayerView.onPause3();
    }

    /**
     * The float player is resumed and marked as in the foreground. After 350 ms, both players are
     * set to scale type 0 again; the delayed runnables check their view first, because it may be
     * destroyed by then.
     */
    public void onResume() {
        if (null != mFloatVideoPlayerView) {
            mFloatVideoPlayerView.setIsForeground(true);
            mFloatVideoPlayerView.onResumeHook();
            mFloatVideoPlayerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != mFloatVideoPlayerView)
                        mFloatVideoPlayerView.changeScaleType(0);
                }
            }, 350);
        }

        if (null != mMainVideoPlayerView) {
            mMainVideoPlayerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != mMainVideoPlayerView)
                        mMainVideoPlayerView.changeScaleType(0);
                }
            }, 350);
        }
    }

    /**
     * Runs on the handler thread and reads and changes PIPManager state through getObject().
     * Messages that arrive after getObject() returns null are dropped.
     */
    static class MyHandler extends WeakHandlerTemplate<PIPManager> {


        public MyHandler(PIPManager obj) {
            super(obj);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getObject() == null) {
                return;
            }
            // A message without a bundle keeps -1. A bundle without the key gives 0 from
            // Bundle.getInt. Neither value matches a player id, so the player-specific branches
            // skip such messages.
            int playerId = -1;
            Bundle bundle = msg.getData();
            if (null != bundle) {
                playerId = bundle.getInt(KEY_PLAYER_ID);
            }

            switch (msg.what) {
                case MSG_PLAYER_START_SUCCESS:
                    // The float player has started, so the restarting flag and the start timeout
                    // are cleared, and its cover is told about the start.
                    if (playerId == R.id.id_float_video_player_view) {
                        getObject().mFloatPlayerRestarting = false;
                        removeMessages(MSG_PLAYER_START_TIME_OUT);
                        if (null != getObject().mFloatPlayerTopCoverView) {
                            getObject().mFloatPlayerTopCoverView.onPlayerReturnStartSuccess();
                        }
                        // Only the first start enters picture-in-picture. Later starts, such as
                        // after a replay, only reset the scale type below.
                        if (getObject().mFloatVideoPlayerView != null && !getObject().mEnteredPipMode) {
                            if (getObject().mPIPAnimatorManager != null) {
                                getObject().mPIPAnimatorManager.entrancePipModeWidthAnimation(new PIPAnimatorManager.MyAnimatorListener() {

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        if (null != getObject().mFloatPlayerTopCoverView) {
                                            getObject().mFloatPlayerTopCoverView.setCurrentType(TYPE_BIG_WINDOW);
                                        }
                                        if (null != getObject().mFloatVideoPlayerView) {
                                            getObject().mFloatVideoPlayerView.setViewMode(VideoViewMode.PIP_MAIN);
                                        }
                                    }
                                });
                            }
                            // Exit button, main-player mode change and removal of the loading view
                            // happen at once. The float cover type and view mode change only when
                            // the entrance animation ends.
                            if (null != getObject().mMainPlayerWindowTitleBar) {
                                getObject().mMainPlayerWindowTitleBar.setBtnExitVisiableWithAnimation(true, true, null);
                            }
                            if (null != getObject().mMainVideoPlayerView) {
                                getObject().mMainVideoPlayerView.setViewMode(VideoViewMode.PIP_SMALL);
                            }
                            getObject().destroyPIPlayerStartLoadingView();
                            getObject().mEnteredPipMode = true;
                            // Records whether a real player start caused the entry. The direct
                            // message from addSecondVideoPlayerView carries false.
                            if (null != bundle) {
                                if (!getObject().mFloatPlayerStartSuccessed) {
                                    getObject().mFloatPlayerStartSuccessed = bundle.getBoolean(KEY_PLAYER_STARTED_SUCCESS);
                                }
                            }
                        }
                        // Resets the float player's scale type 200 ms after each start.
                        if (getObject().mFloatVideoPlayerView != null) {
                            getObject().mFloatVideoPlayerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != getObject().mFloatVideoPlayerView)
                                        getObject().mFloatVideoPlayerView.changeScaleType(0);
                                }
                            }, 200);
                        }


                    } else if (playerId == R.id.id_main_video_player_view) {
                        // Main player start: only its cover and scale type are updated; the
                        // picture-in-picture state is unchanged.
                        if (null != getObject().mMainPlayerTopCoverView) {
                            getObject().mMainPlayerTopCoverView.onPlayerReturnStartSuccess();
                        }

                        if (getObject().mMainVideoPlayerView != null) {
                            getObject().mMainVideoPlayerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != getObject().mMainVideoPlayerView)
                                        getObject().mMainVideoPlayerView.changeScaleType(0);
                                }
                            }, 200);
                        }


                    }

                    break;
                // Float timeout errors report a system stop at the start state and show a toast.
                // The abort below runs for a timeout from either player, but only while the float
                // player is still loading.
                case MSG_PLAYER_RETURN_ERROR_TIMEOUT:
                    if (playerId == R.id.id_float_video_player_view) {
                        getObject().uploadInfo(OPERATOR_SYSTEM, STOP_STATE_START);
                        ToastUtils.showLongToast("加载失败 当前网络不佳 建议切换网络后重试");
                    }
                    if (getObject().mFloatVideoPlayerView != null && !getObject().mEnteredPipMode) {//还在加载中没进入画中画模式
                        getObject().destroyPIPlayerStartLoadingView();
                        getObject().destroyMainPlayerTopCoverView();
                        getObject().destroyFloatPlayerView();
                        getObject().uploadInfo(OPERATOR_SYSTEM);
                        removeCallbacksAndMessages(null);
                    }
                    break;

                // Fires FLOAT_PLAYER_START_TIME_OUT ms after the float player was added. It aborts
                // only if picture-in-picture has not been entered by then.
                case MSG_PLAYER_START_TIME_OUT:
                    if (null != getObject().mFloatVideoPlayerView) {
                        if (!getObject().mEnteredPipMode) {//还在加载中没进入画中画模式
                            getObject().destroyPIPlayerStartLoadingView();
                            getObject().destroyMainPlayerTopCoverView();
                            getObject().destroyFloatPlayerView();
                            getObject().uploadInfo(OPERATOR_SYSTEM);
                            ToastUtils.showLongToast("加载失败 当前网络不佳 建议切换网络后重试");
                            removeCallbacksAndMessages(null);
                        }
                    }
                    break;
                // Member-only error on the float player shows a toast. As with the timeout, the
                // loading session is aborted only if it has not been entered.
                case MSG_PLAYER_RETURN_ERROR_VIP:
                    if (playerId == R.id.id_float_video_player_view) {
                        ToastUtils.showLongToast("该视频为会员专享视频");
                    }
                    if (getObject().mFloatVideoPlayerView != null && !getObject().mEnteredPipMode) {
                        getObject().destroyPIPlayerStartLoadingView();
                        getObject().destroyMainPlayerTopCoverView();
                        getObject().destroyFloatPlayerView();
                        getObject().uploadInfo(OPERATOR_SYSTEM);
                        removeCallbacksAndMessages(null);
                    }
                    break;
                case MSG_PLAYER_RETURN_ERROR_DEFAULT:
                    if (playerId == R.id.id_float_video_player_view) {
                        ToastUtils.showLongToast("");
                    }
                    if (getObject().mFloatVideoPlayerView != null && !getObject().mEnteredPipMode) {
                        getObject().destroyPIPlayerStartLoadingView();
                        getObject().destroyMainPlayerTopCoverView();
                        getObject().destroyFloatPlayerView();
                        getObject().uploadInfo(OPERATOR_SYSTEM);
                        removeCallbacksAndMessages(null);
                    }
                    break;
                // Error layer shown on one player. After 100 ms, the other player keeps the screen
                // on, provided it is not showing an ad, has not finished, and is not in playing
                // state. The erroring player's cover is then notified.
                case MSG_PLAYER_RETURN_ERROR_LAYER_VIEW_ADDED:
                    if (playerId == R.id.id_float_video_player_view) {//小播放器出错时让主播放器保持屏幕常亮
                        if (getObject().mMainVideoPlayerView != null
                                && !getObject().mMainVideoPlayerView.isAdPlaying()
                                && !getObject().mMainVideoPlayerView.isPlayFinished()
                                && !getObject().mMainVideoPlayerView.isPlayingState()) {
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != getObject().mMainVideoPlayerView)
                                        getObject().mMainVideoPlayerView.setKeepScreenOn(true);
                                }
                            }, 100);
                        }
                        if (getObject().mFloatPlayerTopCoverView != null) {
                            getObject().mFloatPlayerTopCoverView.onPlayerErrorLayerViewAdded();
                        }
                    } else if (playerId == R.id.id_main_video_player_view) {
                        if (getObject().mFloatVideoPlayerView != null
                                && !getObject().mFloatVideoPlayerView.isAdPlaying()
                                && !getObject().mFloatVideoPlayerView.isPlayFinished()
                                && !getObject().mFloatVideoPlayerView.isPlayingState()) {
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != getObject().mFloatVideoPlayerView)
                                        getObject().mFloatVideoPlayerView.setKeepScreenOn(true);
                                }
                            }, 100);
                        }
                        if (getObject().mMainPlayerTopCoverView != null) {
                            getObject().mMainPlayerTopCoverView.onPlayerErrorLayerViewAdded();
                        }
                    }

                    break;
                // Both cases end the session immediately through exitPipAndFloatModeWithEnd,
                // whichever player sent the message.
                case MSG_PLAYER_RETURN_TIP_CARRIER://非wifi 不允许
                case MSG_PLAYER_RETURN_ERROR_NETWORK:
                    getObject().exitPipAndFloatModeWithEnd();

                    break;
                // Forwards error-layer removal and playback end to the matching player's cover.
                case MSG_PLAYER_RETURN_ERROR_LAYER_VIEW_REMOVED:
                    if (playerId == R.id.id_float_video_player_view) {
                        if (getObject().mFloatPlayerTopCoverView != null) {
                            getObject().mFloatPlayerTopCoverView.onPlayerErrorLayerViewRemoved();
                        }

                    } else if (playerId == R.id.id_main_video_player_view) {
                        if (getObject().mMainPlayerTopCoverView != null) {
                            getObject().mMainPlayerTopCoverView.onPlayerErrorLayerViewRemoved();
                        }

                    }
                    break;
                case MSG_PLAYER_RETURN_PLAY_END:
                    if (playerId == R.id.id_float_video_player_view) {
                        if (getObject().mFloatPlayerTopCoverView != null) {
                            getObject().mFloatPlayerTopCoverView.onPlayEnd();
                        }

                    } else if (playerId == R.id.id_main_video_player_view) {
                        if (getObject().mMainPlayerTopCoverView != null) {
                            getObject().mMainPlayerTopCoverView.onPlayEnd();
                        }

                    }
                    break;
            }
        }

    }

    /**
     * Turns callbacks from one player into handler messages. Each message carries this listener's
     * player view id so that MyHandler can tell which player reported.
     */
    static class MySNPlayerStatusListener extends SNPlayerStatusListener {
        private int playerId = -1;
        private Handler handler;
        private Context context;


        public MySNPlayerStatusListener(int playerId, Handler handler, Context context) {
            this.playerId = playerId;
            this.handler = handler;
            this.context = context;
        }

        /**
         * Sends start success with the started flag set to true. getMessage already attached a
         * bundle, so the null check only guards the flag write.
         */
        @Override
        public void onStarted() {
            super.onStarted();
            Log.i("", "   onstarted:" + playerId);
            Message msg = getMessage();
            if (null != msg) {
                msg.what = MSG_PLAYER_START_SUCCESS;
                Bundle bundle = msg.getData();
                if (null == bundle) {
                    bundle = new Bundle();
                    msg.setData(bundle);
                }
                bundle.putBoolean(KEY_PLAYER_STARTED_SUCCESS, true);
                if (null != handler) {
                    handler.sendMessage(msg);
                }
            }
        }

        @Override
        public void onNetChanged(int status) {
            super.onNetChanged(status);
            Message msg = getMessage();
            if (null != msg) {
                // Network loss is reported after 5 s, so a short drop that ends before then is
                // cancelled by the branch below.
                if (!NetworkUtils.isNetAvailable(context)) {
                    if (null != handler) {
                        msg.what = MSG_PLAYER_RETURN_ERROR_NETWORK;
                        handler.sendMessageDelayed(msg, 5 * 1000);
                    }
                } else {
                    if (null != handler) {
                        // Removal by code alone cancels pending network-loss messages from both
                        // players, since they share the handler.
                        handler.removeMessages(MSG_PLAYER_RETURN_ERROR_NETWORK);
                    }
                    // On mobile data, a carrier tip message is sent at once unless CarrierTipPrefs
                    // records that the tip was clicked. Either listener can send it.
                    if (NetworkUtils.isMobile(context) && !CarrierTipPrefs.isTipClicked(context)) {
                        if (null != handler) {
                            msg.what = MSG_PLAYER_RETURN_TIP_CARRIER;
                            handler.sendMessage(msg);
                        }

                    }
                }
            }
        }

        @Override
        public void onError(int type, PPTVSdkError arg1, PPTVSdkError arg2, SdkErrorData arg3, PPTVPlayInfo arg4) {
            super.onError(type, arg1, arg2, arg3, arg4);
            Log.i("", "    onError:" + arg1.errorCode);
            Message msg = getMessage();
            if (null != msg) {
                // Error type 0 is ignored. Types 170002 and 170003 count as timeouts, and any
                // other type is sent at once as a default error.
                switch (type) {
                    case 0:
                        break;
                    case 170002:
                    case 170003:

                        msg.what = MSG_PLAYER_RETURN_ERROR_TIMEOUT;
                        if (null != handler) {
                            handler.sendMessage(msg);
                        }

                        break;
                    default:
                        msg.what = MSG_PLAYER_RETURN_ERROR_DEFAULT;

                        if (null != handler) {
                            handler.sendMessage(msg);
                        }
                        break;
                }
            }
        }

        @Override
        public void onPlayInfoErrorCode(PPTVSdkError pptVideoInfo, PPTVPlayInfo pptPlayInfo, SdkErrorData pptSdkErrorDate) {
            super.onPlayInfoErrorCode(pptVideoInfo, pptPlayInfo, pptSdkErrorDate);
            Message msg = getMessage();
            // Nothing is sent when no error object is given. Error code 0 is ignored as well.
            if (null != pptVideoInfo && null != msg) {
                Log.i("", "    onPlayInfoErrorCode:" + pptVideoInfo.errorCode);
                switch (pptVideoInfo.errorCode) {
                    case 0:
                        break;
                    // These codes are reported as member-only content.
                    case 48306:
                    case 48303:
                    case 48302:
                    case 48301:
                    case 48304:
                    case 48399:
                        msg.what = MSG_PLAYER_RETURN_ERROR_VIP;
                        if (null != handler) {
                            handler.sendMessage(msg);
                        }

                        break;
                    case 170002:
                    case 170003:
                        msg.what = MSG_PLAYER_RETURN_ERROR_TIMEOUT;
                        if (null != handler) {
                            handler.sendMessage(msg);
                        }

                        break;
                    // Unlisted play-info errors are sent after a 500 ms delay, unlike the
                    // immediate default in onError.
                    default:
                        msg.what = MSG_PLAYER_RETURN_ERROR_DEFAULT;
                        if (null != handler) {
                            handler.sendMessageDelayed(msg, 500);
                        }
                        break;
                }
            }
        }

        /**
         * Reports the end of playback, which the handler forwards to the player's cover.
         */
        @Override
        public void onCompletion() {
            super.onCompletion();
            Message msg = getMessage();
            if (null != msg) {
                msg.what = MSG_PLAYER_RETURN_PLAY_END;
                if (null != handler) {
                    handler.sendMessage(msg);
                }
            }
        }

        @Override
        public void onLayerViewRemoved(String name) {
            super.onLayerViewRemoved(name);
            Log.i("", "  onLayerViewRemoved:" + playerId);
            // Reacts only to the layer named "player.layer.error". The matching added callback is
            // handled below.
            if (TextUtils.equals("player.layer.error", name)) {
                Message msg = getMessage();
                if (null != msg) {
                    msg.what = MSG_PLAYER_RETURN_ERROR_LAYER_VIEW_REMOVED;
                }
                if (null != handler) {
                    handler.sendMessage(msg);
                }
            }
        }

        @Override
        public void onLayerViewAdded(String name) {
            super.onLayerViewAdded(name);
            Log.i("", "  onLayerViewAdded:" + playerId);
            if (TextUtils.equals("player.layer.error", name)) {
                Message msg = getMessage();
                if (null != msg) {
                    msg.what = MSG_PLAYER_RETURN_ERROR_LAYER_VIEW_ADDED;
                }
                if (null != handler) {
                    handler.sendMessage(msg);
                }
                // When no network is available while the error layer appears, a network-loss
                // message is also sent at once, without the 5 s delay used in onNetChanged.
                if (!NetworkUtils.isNetAvailable(context)) {
                    msg = getMessage();
                    if (null != msg) {
                        msg.what = MSG_PLAYER_RETURN_ERROR_NETWORK;
                        if (null != handler) {
                            handler.sendMessage(msg);
                        }

                    }
                }
            }
        }

        /**
         * A new bundle holding only this listener's player id is attached to each message. The
         * caller then sets what and any extra keys. Returns null when there is no handler.
         */
        private Message getMessage() {
            if (null != handler) {
                Message msg = handler.obtainMessage();
                if (null != msg) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(KEY_PLAYER_ID, playerId);
                    msg.setData(bundle);
                    return msg;
                }
            }
            return null;
        }
    }

    // 获得总内存
    public static double getTotalRam(Context context) {
        // Reads the first line of /proc/meminfo. The value is divided by 1024 × 1024 and rounded
        // up, so a kB figure gives whole GB; for example 3,900,000 kB gives about 3.72, which
        // rounds up to 4. If reading fails, 0 is returned.
        String path = "/proc/meminfo";
        String firstLine = null;
        double totalRam = 0;
        try {
            FileReader fileReader = new FileReader(path);
            BufferedReader br = new BufferedReader(fileReader, 8192);
            firstLine = br.readLine().split("")[1];
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (firstLine != null) {
            totalRam = Math.ceil(new Float( Float.valueOf(firstLine) / (1024 * 1024)).doubleValue());
        }
        Log.i("", "    total Ram:" + totalRam + "");
        return totalRam;
    }

    /**
     * Set only by the start-success handler.
     */
    private boolean mFloatPlayerStartSuccessed = false;

    /**
     * 提交分析量
     */
    private void uploadInfo(int operator) {
        // Works out the stop state. START is used unless picture-in-picture is active, the float
        // player is playing and the float section is known; mEnteredPipMode being true ensures the
        // float view exists before isPlaying() is called.
        int stopState = STOP_STATE_START;
        if (mEnteredPipMode && mFloatVideoPlayerView.isPlaying() && null != mFloatSection) {//小窗口播放
            // A live stream reports PLAYING unless a retry or replay is pending, in which case
            // START remains.
            if (mFloatSection.isLive) {
                if (!mFloatPlayerRestarting) {
                    stopState = STOP_STATE_PLAYING;
                }

            } else {


                // A non-live video reports END if playback has finished and PLAYING otherwise. As
                // with live streams, a pending restart keeps START.
                if (!mFloatPlayerRestarting) {
                    if (null != mFloatVideoPlayerView) {
                        if (null != mFloatVideoPlayerView) {
                            if (mFloatVideoPlayerView.isPlayFinished()) {
                                stopState = STOP_STATE_END;
                            } else {
                                stopState = STOP_STATE_PLAYING;
                            }
                        }
                    } else {
                        stopState = STOP_STATE_END;
                    }
                }
            }
        } else {
            stopState = STOP_STATE_START;
        }
        uploadInfo(operator, stopState);
    }

    /**
     * Sends one analytics record and logs it. The record is skipped when there is no context.
     */
    private void uploadInfo(int operator, int stopState) {
        if (null != mContext) {
            StringBuilder builder = new StringBuilder();
            // Live float section gives 1. A non-live section, or no section at all, gives 2.
            int videoType = (mFloatSection != null) ? (!mFloatSection.isLive ? LIVE_FLG_NON_LIVE : LIVE_FLG_LIVE) : LIVE_FLG_NON_LIVE;
            // Fields are joined with "#@#". For example, a live stream stopped by the user while
            // playing gives "1#@#Operator=1#@#StopState=2".
            StringBuilder mRecord = builder.append(videoType).append("#@#Operator=").append(operator).append("#@#StopState=").append(stopState);
            StatisticTracker.trackCustomEvent("", "", mRecord.toString(), mContext);
            Log.i("", "  画中画埋点： " + mRecord.toString());
        }

    }

    /**
     * Told once the picture-in-picture session has ended: when an animated exit finishes, right
     * away for an exit before entry, or from exitPipAndFloatModeWithEnd.
     */
    public interface PIPManagerStatusListener {
        void onExitPIPModeAnimatorEnd();
    }
}
