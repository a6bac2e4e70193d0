/*
 * Callback contract for player state: start success, end of playback, playback and network errors,
 * and an error-layer view being added or removed.
 */
package com.mivaro.statistics.view;

/**
 * 播放器状态改变的回调接口
 */

public interface IVideoPlayerStatusView {
    /**
     * 播放器起播成功
     */
    void onPlayerReturnStartSuccess();

    /**
     * 播放器播放结束
     */
    void onPlayEnd();

    /**
     * 播放器播放出错
     */
    void onPlayerReturnError();

    /**
     * 播放器 网络出错
     */
    void onPlayerReturnNetWorkError();

    void onPlayerErrorLayerViewAdded();

    void onPlayerErrorLayerViewRemoved();
}
