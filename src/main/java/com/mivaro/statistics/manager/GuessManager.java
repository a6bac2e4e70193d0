/*
 * Decides whether to show a pushed guessing prompt over the video player, and shows at most one of
 * the two prompt views at a time. Entering landscape (onConfigurationChanged) posts delayed tasks
 * that allow auto prompts after 3 minutes and manual prompts after 10; any other orientation, or
 * onDetachedFromWindow, cancels them and dismisses open views. refreshPushGuess checks these
 * flags, the push switch, login, other player layers, float mode and a per-match-and-type history,
 * then adds the view to the player controller. The history is a list of
 * "matchId,type,qId,count,millis" strings, loaded and saved through PreferenceStore on background
 * threads. attatchTo must run first, because without a player refreshPushGuess returns at once.
 */
package com.mivaro.statistics.manager;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.pp.sports.utils.DensityUtils;
import com.pp.sports.utils.PreferenceStore;
import com.zalnera.androidphone.sport.ui.videoplayer.VideoPlayerView;
import com.zalnera.androidphone.sport.widget.video.VideoPlayerControllerNew;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.guess.view.GuessBaseView;
import com.mivaro.guess.view.RealTimeGuessPopView;
import com.mivaro.guess.view.SystemGuessPopView;
import com.mivaro.live.R;
import com.mivaro.live.entity.CheckRedBagEntity;
import com.mivaro.sport.player.base.PlayerAttachable;
import com.mivaro.sport.player.base.SNPlayerStatusListener;
import com.mivaro.sport.player.base.SNVideoPlayerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 竞猜推送弹窗管理类
 */
public class GuessManager implements PlayerAttachable {
    private Context mContext;
    private VideoPlayerView mVideoPlayerView;
    private RealTimeGuessPopView mRealTimeGuessPopView;
    private SystemGuessPopView mSystemGuessPopView;
    private SNPlayerStatusListener snPlayerStatusListener;
    /**
     * Not a running total: each push overwrites it with the count read from history for that match
     * and type, then adds one.
     */
    private int autoGuessNum = 0;
    private int manualGuessNum = 0;

    /**
     * Read on the constructor's background thread, so it stays false until that read finishes and
     * no prompt can show before then.
     */
    private boolean switchPush;
    private boolean canAcceptAuto;
    private boolean canAcceptManual;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that built this
     * object; the flag runnables run there.
     */
    private Handler mHandler = new Handler();
    /**
     * Seconds; doGuessPushTimer multiplies by 1000, giving 180000 ms here and 600000 ms for the
     * manual delay.
     */
    private static final int COUNT_DOWN_TIME_AUTO = 3 * 60;
    private static final int COUNT_DOWN_TIME_MANUAL = 10 * 60;
    private String mGuessIdsKey = "guess_ids";
    /**
     * Each entry is "matchId,type,qId,count,pushMillis", so split(",") index 3 is the count and
     * index 4 the push time.
     */
    private List<String> guessIds = new ArrayList<>();//历史推送qid的ids
    private static final int MAX_SHOW_AUTO_MSG_AOUT = 1;//最多一场推送一个自动竞猜
    private static final int MAX_SHOW_AUTO_MSG_MANUAL = 2;//最多一场推送两个实时竞猜

    /**
     * Converts the display's Surface rotation constant into degrees; a null activity or an
     * unlisted value gives 0.
     */
    public static int getDisplayRotation(Activity activity) {
        int rotation = 0;
        if (activity != null) {
            rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            switch (rotation) {
                case Surface.ROTATION_0:
                    return 0;
                case Surface.ROTATION_90:
                    return 90;
                case Surface.ROTATION_180:
                    return 180;
                case Surface.ROTATION_270:
                    return 270;
            }
        }
        return 0;
    }


    /**
     * Only landscape starts the timers; portrait or undefined orientation clears both flags and
     * pending tasks.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            doGuessPushTimer(true);
        } else {
            doGuessPushTimer(false);
        }
    }

    public void onDetachedFromWindow() {
        doGuessPushTimer(false);
    }

    /**
     * Until the background read finishes, guessIds is the empty list created with the field and
     * switchPush is false; the read then replaces the list reference.
     */
    public GuessManager(Context context) {
        this.mContext = context;

        new Thread(new Runnable() {
            @Override
            public void run() {
                guessIds = PreferenceStore.getStringList(mGuessIdsKey);
                switchPush = PreferenceStore.getBoolean("interaction_switch");
            }
        }).start();
    }

    /**
     * 推送实时或者自动竞猜
     */
    public void refreshPushGuess(CheckRedBagEntity.PushGuess pushGuess, String idMatch) {
        // Requires idMatch because it prefixes every history key built below.
        if (mContext == null || TextUtils.isEmpty(idMatch)) {
            return;
        }
        //播放器为空时不展示
        if (mVideoPlayerView == null || findVideoPlayerControllerNew() == null) {
            // Both branches need the controller to host the view.
            return;
        }
        //系统下发推送，自动竞猜消息
        if (switchPush && PPUserAccessManager.isLogin() && canAcceptAuto && autoGuessNum < MAX_SHOW_AUTO_MSG_AOUT && pushGuess.autoGuess != null
                && !TextUtils.isEmpty(pushGuess.autoGuess.qId) && mSystemGuessPopView == null && mRealTimeGuessPopView == null && !hasOtherFloagtingViewShown() && !mVideoPlayerView.getFloatMode()) {
            //比赛id+竞猜类型拼接起来的字段
            String qidTypeString = idMatch + "," + pushGuess.autoGuess.type;
            //matchid+type+qid，保存时再拼接count+当前时间
            String countTimeString = idMatch + "," + pushGuess.autoGuess.type + "," + pushGuess.autoGuess.qId;
            // For idMatch "m1" and type "2" the prefix searched is "m1,2,"; an entry "m1,2,q9,1,…"
            // yields 1, which is not below the limit of 1, so nothing is shown.
            autoGuessNum = getGuessPushNum(qidTypeString);
            //同一类型的问题每日推送限N次 && 同一问题每日推送限1次
            if (autoGuessNum < MAX_SHOW_AUTO_MSG_AOUT && !isGuessHasShow(countTimeString)) {
                //初始化系统竞猜的推送view
                mSystemGuessPopView = new SystemGuessPopView(mContext, pushGuess.autoGuess.qId, pushGuess.autoGuess.chipGold);
                // Clearing the field in onHide is what lets a later push pass the null checks on
                // both view fields.
                mSystemGuessPopView.setStatusChangeListener(new GuessBaseView.StatusChangeListener() {
                    @Override
                    public void onHide() {
                        if (mVideoPlayerView == null || findVideoPlayerControllerNew() == null) {
                            return;
                        }
                        mSystemGuessPopView.setStatusChangeListener(null);
                        findVideoPlayerControllerNew().removeLayerView(mSystemGuessPopView);
                        mSystemGuessPopView = null;
                    }
                });
                //显示竞猜view
                if (mVideoPlayerView != null && findVideoPlayerControllerNew() != null) {
                    // setViewState with -1 adds the view to the controller's layer.
                    VideoPlayerControllerNew videoPlayerController = findVideoPlayerControllerNew();
                    SystemGuessPopView systemGuessPopView = mSystemGuessPopView;
                    findVideoPlayerControllerNew();
                    videoPlayerController.setViewState(systemGuessPopView, -1);
                    // The view is shown straight away only while the controller is visible.
                    if (findVideoPlayerControllerNew().isControllerShowing()) {
                        mSystemGuessPopView.show(true, 50);
                    }
                }
                // The new count is stored with this qId; the next push of the same match and type
                // reads it back through getGuessPushNum.
                autoGuessNum++;
                saveAndCleanHistoryGuessId(countTimeString, autoGuessNum);
            }
            //系统下发推送，实时竞猜消息
        } else if (switchPush && PPUserAccessManager.isLogin() && canAcceptManual && manualGuessNum < MAX_SHOW_AUTO_MSG_MANUAL && pushGuess.manualGuess != null
                && !TextUtils.isEmpty(pushGuess.manualGuess.qId) && mRealTimeGuessPopView == null && mSystemGuessPopView == null && !hasOtherFloagtingViewShown() && !mVideoPlayerView.getFloatMode()) {
            //比赛id+竞猜类型拼接起来的字段
            String qidTypeString = idMatch + "," + pushGuess.manualGuess.type;
            //matchid+type+qid，保存时再拼接count+当前时间
            String countTimeString = idMatch + "," + pushGuess.manualGuess.type + "," + pushGuess.manualGuess.qId;
            // Reached only when the auto-guess condition above failed as a whole, so an eligible
            // auto guess always takes priority over a manual one in the same push.
            manualGuessNum = getGuessPushNum(qidTypeString);
            //同一问题每日只推送一次 && 该场次竞猜没有推满两个
            if (manualGuessNum < MAX_SHOW_AUTO_MSG_MANUAL && !isGuessHasShow(countTimeString)) {
                //初始化实时竞猜的推送view
                mRealTimeGuessPopView = new RealTimeGuessPopView(mContext, pushGuess.manualGuess.qId, pushGuess.manualGuess.chipGold);
                mRealTimeGuessPopView.setStatusChangeListener(new GuessBaseView.StatusChangeListener() {
                    @Override
                    public void onHide() {
                        // Unlike the auto view, the listener is dropped before the player check,
                        // so it is cleared even when the controller is gone.
                        mRealTimeGuessPopView.setStatusChangeListener(null);
                        if (mVideoPlayerView == null || findVideoPlayerControllerNew() == null) {
                            return;
                        }
                        findVideoPlayerControllerNew().removeLayerView(mRealTimeGuessPopView);
                        mRealTimeGuessPopView = null;
                    }
                });
                //显示竞猜view
                if (mVideoPlayerView != null && findVideoPlayerControllerNew() != null) {
                    VideoPlayerControllerNew videoPlayerController = findVideoPlayerControllerNew();
                    RealTimeGuessPopView realTimeGuessPopView = mRealTimeGuessPopView;
                    findVideoPlayerControllerNew();
                    videoPlayerController.setViewState(realTimeGuessPopView, -1);
                    if (findVideoPlayerControllerNew().isControllerShowing()) {
                        mRealTimeGuessPopView.show(true, 50);
                    }
                }
                // With a limit of 2, a stored count of 0 or 1 lets this view show, and the saved
                // count then becomes 1 or 2.
                manualGuessNum++;
                saveAndCleanHistoryGuessId(countTimeString, manualGuessNum);
            }
        }
    }

    /**
     * 获取该系列问题的推送次数
     */
    private int getGuessPushNum(String string) {
        // Returns 0 when no entry matches. Only the newest matching entry is read.
        int info = 0;
        //遍历是否推送过该子属性竞猜
        for (int i = guessIds.size() - 1; i >= 0; i--) {
            if (guessIds.get(i).startsWith(string + ",")) {
                // Field 3 is the count saved by saveAndCleanHistoryGuessId.
                info = Integer.valueOf(guessIds.get(i).split(",")[3]);
                break;
            }
        }
        return info;
    }

    /**
     * 同一问题每个用户每日只推送一次
     */
    private boolean isGuessHasShow(String match) {
        // Matching is by prefix on "matchId,type,qId,", so a question is offered again only
        // after its entry leaves history, at most 24 hours later.
        boolean isContain = false;
        //遍历是否推送过该子属性竞猜
        for (int i = 0; i < guessIds.size(); i++) {
            // The trailing comma stops qId "q1" from matching an entry for "q12".
            if (guessIds.get(i).startsWith(match + ",")) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    /**
     * 1、重复推送剔除之前推送过的数据       2、推送超过24小时的也要剔除
     *
     * @param guessId  matchid+type+qid拼接成的字符串
     * @param guessNum 已经推送的数量
     */
    private void saveAndCleanHistoryGuessId(String guessId, int guessNum) {
        // Drops any entry for the same match, type and qId, and any entry pushed more than 24
        // hours ago, then appends the new one with the current time. For example, an entry pushed
        // 25 hours earlier is removed here even if it is for another match.
        List<String> needRemove = new ArrayList<>();
        for (int i = 0; i < guessIds.size(); i++) {
            // Field 4 holds the push time in milliseconds.
            long pushTime = Long.valueOf(guessIds.get(i).split(",")[4]);
            //与当前推送qid相交的需要剔除  或者推送时间超过24小时的也要剔除
            if (guessIds.get(i).startsWith(guessId + ",") || ((System.currentTimeMillis() - pushTime) > 24 * 60 * 60 * 1000)) {
                needRemove.add(guessIds.get(i));
            }
        }
        guessIds.removeAll(needRemove);
        guessIds.add(guessId + "," + guessNum + "," + System.currentTimeMillis());
        // The writer thread gets a snapshot, so later changes to guessIds on this thread do not
        // alter what is saved.
        final List<String> guessIdsCopy = new ArrayList<>(guessIds);
        new Thread(new Runnable() {
            @Override
            public void run() {
                PreferenceStore.putStringList(mGuessIdsKey, guessIdsCopy);
            }
        }).start();
    }

    /**
     * 进入全屏3分钟之后开始接受自动竞猜消息，10分钟之后开始接受实时竞猜
     */
    private void doGuessPushTimer(boolean isLandscape) {
        // Each landscape call posts two new tasks; the flags only become true when those tasks
        // run.
        if (isLandscape) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    canAcceptAuto = true;
                }
            }, COUNT_DOWN_TIME_AUTO * 1000);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    canAcceptManual = true;
                }
            }, COUNT_DOWN_TIME_MANUAL * 1000);
        } else {
            canAcceptAuto = false;
            canAcceptManual = false;
            // Removes every pending task of this handler, so an enable posted during landscape
            // cannot fire after the user leaves it.
            mHandler.removeCallbacksAndMessages(null);
            if (mSystemGuessPopView != null) {
                // dismiss is called but the field is not cleared here; that is left to the view's
                // onHide callback.
                mSystemGuessPopView.dismiss();
            }
            if (mRealTimeGuessPopView != null) {
                mRealTimeGuessPopView.dismiss();
            }
        }
    }

    /**
     * Dereferences mVideoPlayerView, so it relies on the null check at the start of
     * refreshPushGuess. The logged "more" value comes from moreFloatingLayerIsShow, which is not
     * the setting-layer check used in the result.
     */
    private boolean hasOtherFloagtingViewShown() {
        Log.i("GuessManager", "  more:" + moreFloatingLayerIsShow() + "   scenepush:" + hasScenePushPopViewShow() + "   episodeselect:"
                + hasEpisodeSelectViewShow() + "   qualityselect:" + hasQualitySelectViewShow() + "   back:"
                + mVideoPlayerView.isBackLayerShown());

        boolean state = hasMoreSettingLayerShow()
                || hasScenePushPopViewShow()
                || hasEpisodeSelectViewShow()
                || hasQualitySelectViewShow()
                || mVideoPlayerView.isBackLayerShown();
        return state;
    }

    /**
     * Counts the layer as shown when a view with that id is in the player's tree, whatever its
     * visibility.
     */
    private boolean hasEpisodeSelectViewShow() {
        return mVideoPlayerView != null &&
                mVideoPlayerView.findViewById(com.mivaro.sport.player.R.id.player_layer_episode_select_view) != null;
    }

    private boolean hasMoreSettingLayerShow() {
        return mVideoPlayerView != null &&
                mVideoPlayerView.findViewById(com.mivaro.sport.player.R.id.player_layer_setting_view) != null;
    }


    private boolean hasQualitySelectViewShow() {
        return mVideoPlayerView != null &&
                mVideoPlayerView.findViewById(com.mivaro.sport.player.R.id.player_layer_quality_select_view) != null;
    }

    /**
     * Reads the red/yellow scene push state from the StatisticsPushLogicManager attached to the
     * same player; no such attachment gives false.
     */
    public boolean hasScenePushPopViewShow() {
        StatisticsPushLogicManager spm = (StatisticsPushLogicManager) mVideoPlayerView.getAttachment(StatisticsPushLogicManager.class);
        if (spm != null) {
            return spm.isShowScenePushRedYellowTypeView();
        }

        return false;
    }


    /**
     * When the controller appears, the prompts move up 80 dp to stay clear of its controls, and
     * move back down when it hides; views not yet attached to a parent are skipped.
     */
    private void whenControllerVisibleChangeToSceneView(boolean visible) {
        if (visible) {
            if (mSystemGuessPopView != null && mSystemGuessPopView.getParent() != null) {
                mSystemGuessPopView.moveUp(DensityUtils.dp2px(80.0F));
            }
            if (mRealTimeGuessPopView != null && mRealTimeGuessPopView.getParent() != null) {
                mRealTimeGuessPopView.moveUp(DensityUtils.dp2px(80.0F));
            }
        } else {
            if (mSystemGuessPopView != null && mSystemGuessPopView.getParent() != null) {
                mSystemGuessPopView.moveDown(DensityUtils.dp2px(80.0F));
            }
            if (mRealTimeGuessPopView != null && mRealTimeGuessPopView.getParent() != null) {
                mRealTimeGuessPopView.moveDown(DensityUtils.dp2px(80.0F));
            }
        }
    }

    /**
     * Clearing both fields lets refreshPushGuess show a new prompt, since it requires both to be
     * null.
     */
    public void resetGuessPopView() {
        if (mSystemGuessPopView != null) {
            mSystemGuessPopView.dismiss();
            mSystemGuessPopView = null;
        }
        if (mRealTimeGuessPopView != null) {
            mRealTimeGuessPopView.dismiss();
            mRealTimeGuessPopView = null;
        }
    }

    @Override
    public void attatchTo(SNVideoPlayerView snVideoPlayerView) {
        // The listener is kept in a field so detachFrom can remove the same instance.
        mVideoPlayerView = (VideoPlayerView) snVideoPlayerView.getManager();
        snVideoPlayerView.addPlayerStatusListener(snPlayerStatusListener = new SNPlayerStatusListener() {
            @Override
            public void onVideoViewConfigurationChanged(boolean isVideoFullScreen) {
                super.onVideoViewConfigurationChanged(isVideoFullScreen);
                resetGuessPopView();
            }


            @Override
            public void onLayerViewVisibleChange(boolean visible, String layerName) {
                super.onLayerViewVisibleChange(visible, layerName);
                // Only the controller layer's visibility moves the prompts.
                if ("player.layer.controller".equals(layerName)) {
                    whenControllerVisibleChangeToSceneView(visible);
                }
            }

            @Override
            public void onAdFinished() {
                super.onAdFinished();
            }

            @Override
            public void onStarted() {
                super.onStarted();
                resetGuessPopView();
            }

            /**
             * 当视频进入小窗时或者退出小窗时，隐藏竞猜弹窗
             */
            @Override
            public void onVideoPlayerFloatModeChange(boolean isFloatMode) {
                super.onVideoPlayerFloatModeChange(isFloatMode);
                resetGuessPopView();
            }
        });
    }


    @Override
    public void detachFrom(SNVideoPlayerView snVideoPlayerView) {
        snVideoPlayerView.removePlayerStatusListener(snPlayerStatusListener);
        snPlayerStatusListener = null;
        // mVideoPlayerView is left set, so the null checks elsewhere still see the old player.
        resetGuessPopView();
    }

    /**
     * Null when no player is attached or the player has no controller attachment.
     */
    private VideoPlayerControllerNew findVideoPlayerControllerNew() {
        return mVideoPlayerView != null ? (VideoPlayerControllerNew) mVideoPlayerView.getAttachment(VideoPlayerControllerNew.class) : null;
    }


    /**
     * Unlike hasMoreSettingLayerShow, it checks isShown() and reads the id from R, not from the
     * player's R. Any exception, including a missing controller, is caught and gives false.
     */
    public boolean moreFloatingLayerIsShow() {
        boolean isShow = false;
        try {
            if (findVideoPlayerControllerNew().findViewById(R.id.player_layer_setting_view) != null) {
                isShow = findVideoPlayerControllerNew().findViewById(R.id.player_layer_setting_view).isShown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isShow;
    }
}
