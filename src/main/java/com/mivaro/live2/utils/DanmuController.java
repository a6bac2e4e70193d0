/*
 * Connects a danmaku overlay to a VideoPlayerView. attachDanmu builds the danmaku view from a
 * ChatRoomController's provider and places it, with a PropDanmuControllerView, on the player's
 * VideoPlayerControllerNew layer. The listener added by registerListener updates two shared flags,
 * started and fullScreen, and pauses or resumes danmaku as ads, playback and clicks arrive.
 * onOrientationChanged also pauses or resumes danmaku when the orientation changes. The listener
 * is kept in a field, so unregisterListener removes the same instance that registerListener added.
 */
package com.mivaro.live2.utils;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.zalnera.androidphone.sport.ui.videoplayer.VideoModel;
import com.zalnera.androidphone.sport.ui.videoplayer.VideoPlayerView;
import com.zalnera.androidphone.sport.widget.PropDanmuControllerView;
import com.zalnera.androidphone.sport.widget.video.VideoPlayerControllerNew;
import com.mivaro.baseui.activity.BaseApplication;
import com.mivaro.live.R;
import com.mivaro.live2.logic.chatroom.ChatRoomController;
import com.mivaro.live2.logic.chatroom.DanmakuChatPresenter;
import com.mivaro.live2.view.DanmuSettingView;
import com.mivaro.sport.player.base.SNPlayerStatusListener;

public class DanmuController {

    private SNPlayerStatusListener playerListener;
    private ChatRoomController danmuData;
    private PropDanmuControllerView danmuController;
    private VideoPlayerView videoPlayerView;
    private View danmuView;
    //全屏状态
    private boolean fullScreen = true;
    private boolean started;

    public DanmuController(VideoPlayerView videoPlayerView) {
        this.videoPlayerView = videoPlayerView;
    }

    /**
     * 播放器状态监听
     */

    public void registerListener() {
        playerListener = new SNPlayerStatusListener() {

            @Override
            public void onVideoViewConfigurationChanged(boolean goFullScreen) {
                // The flag is recorded only once a danmaku controller exists. Changes reported
                // before attachDanmu are dropped, leaving the default or the value from
                // setFullScreen.
                if (danmuController != null) {
                    fullScreen = goFullScreen;
                }
            }

            public void onAdStarted(boolean isStart) {
                //广告播放中
                started = false;
                if (danmuController != null) {
                    danmuController.syncDanmuPlayback(false);
                }
            }

            @Override
            public void onStarted() {
                started = true;
                // Resumes danmaku only outside full screen; in full screen only the flag changes.
                if (danmuController != null && !fullScreen) {
                    danmuController.syncDanmuPlayback(true);
                }
            }

            @Override
            public void onClick(int buttonId) {
                super.onClick(buttonId);
                if(buttonId == R.id.ll_danmu_setting){
                    //弹幕设置
                    if (danmuController != null) {
                        danmuController.showDanmuSettings(false);
                    } else {
                        // With no danmaku controller attached, a standalone settings view without
                        // a presenter is shown on the controller layer. It uses the current
                        // VideoModel's section and match ids, and the cast assumes the player's
                        // model is a VideoModel.
                        DanmuSettingView setting = new DanmuSettingView(BaseApplication.appContext, (DanmakuChatPresenter) null);
                        VideoPlayerControllerNew layer = (VideoPlayerControllerNew) videoPlayerView.getVideoLayer(VideoPlayerControllerNew.class);
                        VideoModel videoModel = (VideoModel) videoPlayerView.getVideoModel();
                        setting.setMatchInfo(videoModel.sectionId, videoModel.matchId, false);
                        if (layer != null) {
                            layer.setViewState(setting, -1);
                        }
                    }
                }


            }

            @Override
            public void onInitPlay() {
                super.onInitPlay();
                // Re-adds the danmaku view at state 0 when a new playback has left it without a
                // parent, so the overlay survives reinitialisation.
                if (danmuView != null) {
                    if (danmuView.getParent() == null) {
                        VideoPlayerControllerNew layer = (VideoPlayerControllerNew) videoPlayerView.getVideoLayer(VideoPlayerControllerNew.class);
                        if (layer != null) {
                            layer.setViewState(danmuView, 0);
                        }
                    }
                }

            }



        };

        videoPlayerView.addOnPlayerStatusListener(playerListener);
    }

    /***
     * 视图方向
     *
     * @param orientation
     */
    public void onOrientationChanged(int orientation) {
        // Requires attachDanmu to have created danmuController first. Portrait always pauses
        // danmaku; any other orientation resumes it only if playback has started.
        danmuController.setOriention(orientation);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            danmuController.syncDanmuPlayback(false);
        } else {
            if (started) {
                danmuController.syncDanmuPlayback(true);
            }
        }
    }
    /**
     * 播放器状态监听取消
     */
    public void unregisterListener() {
        videoPlayerView.removeOnPlayerStatusListener(playerListener);
    }

    /**
     * 附加弹幕
     */

    public void attachDanmu(ChatRoomController danmuData) {
        if (danmuData != null) {
            this.danmuData = danmuData;
            // The chat room's danmaku provider must be a DanmakuChatPresenter. danmuData is stored
            // even if no view is produced.
            this.danmuView = ((DanmakuChatPresenter) this.danmuData.getDanmakuProvider()).createView(videoPlayerView.getContext(), null);

          VideoPlayerControllerNew layer = (VideoPlayerControllerNew) videoPlayerView.getVideoLayer(VideoPlayerControllerNew.class);

            if (this.danmuView != null && layer != null) {
                // The controller is created and the view added only when the view has no parent,
                // so a view that is already attached is not added twice and danmuController keeps
                // its previous value.
                if (this.danmuView.getParent() == null) {
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.
                            LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    this.danmuView.setLayoutParams(params);

                    this.danmuController = new PropDanmuControllerView(videoPlayerView.getContext(), danmuData, layer);

                    layer.setViewState(danmuView, 0);
                    layer.setChildVisibility(danmuController, View.VISIBLE);

                    // Sets the initial playback state: with fullScreen false and started true
                    // danmaku runs; every other combination pauses it.
                    if (!fullScreen) {
                        if (started) {
                            danmuController.syncDanmuPlayback(true);
                        } else {
                            danmuController.syncDanmuPlayback(false);
                        }
                    } else {
                        danmuController.syncDanmuPlayback(false);
                    }

                }
            }

        }
    }

    /**
     * Lets the owner set the flags when the player state is known before the listener reports it.
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }
}
