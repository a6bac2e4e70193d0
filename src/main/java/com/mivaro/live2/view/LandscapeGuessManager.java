/*
 * Attaches the landscape quiz overlay to a video player. It creates one LandscapeGuessView, wraps
 * it in a LandscapeGuessController and forwards player status changes to that controller through
 * LandscapeGuessListener. setRepository has to be called before attatchTo, because the controller
 * is built only when a repository is present. detachFrom removes the status listener and the view
 * content and releases the controller.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.view.ViewGroup;

import com.zalnera.androidphone.sport.ui.videoplayer.VideoPlayerView;
import com.zalnera.androidphone.sport.widget.video.VideoPlayerControllerNew;
import com.mivaro.live2.detail.LiveDetailFragment;
import com.mivaro.live2.logic.chatroom.LiveDataRepository;
import com.mivaro.sport.player.base.PlayerAttachable;
import com.mivaro.sport.player.base.SNPlayerStatusListener;
import com.mivaro.sport.player.base.SNVideoPlayerView;
import com.mivaro.videoplayer.log.Logger;

/**
 * 功能描述:  横屏竞猜管理类
 */
public class LandscapeGuessManager implements PlayerAttachable{

    private static final String TAG = "LandscapeGuessManager";

    private Context context;

    private VideoPlayerView playerView;
    private SNPlayerStatusListener playerListener;
    // 横向竞猜视图
    private LandscapeGuessView guessView = null;
    // 竞猜控制器
    private LandscapeGuessController guessController;
    private LiveDetailFragment.LandscapeGuessListener guessCallback;
    // 数据仓库
    private LiveDataRepository repository = null;
    boolean disabled = false;

    public LandscapeGuessManager(Context context) {
        this.context = context;
    }

    public void setRepository(LiveDataRepository repository) {
        this.repository = repository;
    }

    public void setDisabled(Boolean disabled) {
        this.disabled = disabled;
    }

    /**
     * Each attach calls createGuessView, which reuses the view but builds a new controller that
     * registers with RxBus, so every attach should be paired with detachFrom.
     */
    public void attatchTo(SNVideoPlayerView view) {
        Logger.info(TAG, "attatchToView");
        playerView = (VideoPlayerView) view.getManager();
        createGuessView(context);
        view.addPlayerStatusListener(playerListener = new SNPlayerStatusListener() {
            @Override public void onStarted() {
                super.onStarted();
                Logger.info(TAG, "initLandscapeGuessView");
                // On start the guess view is handed to the player's controller layer, and the
                // sectionId of the playing video goes to the controller for its repository calls.
                if (guessController != null) {
                    ((VideoPlayerControllerNew) playerView.getVideoLayer(VideoPlayerControllerNew.class)).setViewState(guessView, -1);
                }
                if (guessController != null) {
                    guessController.setSectionId(playerView.getVideoModel().sectionId);
                }
            }

            @Override public void onVideoViewConfigurationChanged(boolean isFullScreen) {
                super.onVideoViewConfigurationChanged(isFullScreen);
                Logger.info(TAG, "onVideoViewConfigurationChanged：" + isFullScreen);
                // Entering full screen stops the quiz, and leaving full screen starts it again.
                if (isFullScreen) {
                    if (guessCallback != null) {
                        guessCallback.onGuessStop();
                    }
                } else {
                    if (guessCallback != null) {
                        guessCallback.onGuessStart();
                    }
                }
            }

            @Override
            public void onVideoPlayerFloatModeChange(boolean isBalloonMode) {
                super.onVideoPlayerFloatModeChange(isBalloonMode);
                Logger.info(TAG, "onVideoViewConfigurationChanged：" + isBalloonMode);
                // guessCallback is used here without a null check, so this path relies on a
                // controller having been created at attach time.
                if (isBalloonMode) {
                    guessCallback.onGuessHide();
                }else {
                    guessCallback.onGuessShow();
                }
            }
        });
    }

    public void detachFrom(SNVideoPlayerView view) {
        view.removePlayerStatusListener(playerListener);
        playerListener = null;
        if (guessView != null) {
            guessView.removeContentView();
        }
        if (guessController != null) {
            guessController.onGuessRelease();
        }
    }


    private void createGuessView(Context context) {
        if (guessView == null) {
            guessView = new LandscapeGuessView(context);
            guessView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Without a repository no controller is made, and guessController and guessCallback stay
        // null.
        if (guessView != null && repository != null) {
            guessController = new LandscapeGuessController(guessView, repository);
            guessCallback = guessController;
        }
    }
}
