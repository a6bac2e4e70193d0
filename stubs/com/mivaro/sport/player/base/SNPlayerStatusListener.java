// Stand-in (stubs/) for the video player SDK, which cannot be had here: com.mivaro.sport.player.base.SNPlayerStatusListener.
package com.mivaro.sport.player.base;

import com.zalnera.sdk.PPTVPlayInfo;
import com.zalnera.sdk.PPTVSdkError;
import com.zalnera.sdk.SdkErrorData;

/**
 * Stand-in for the video player SDK: what a player tells the listeners registered with it. Every
 * callback does nothing here, so listeners override only what they need.
 */
public abstract class SNPlayerStatusListener {

    /** A new video is about to be played. */
    public void onInitPlay() {
    }

    public void onLoadingStarted() {
    }

    public void onLoading(boolean isBuffering) {
    }

    public void onLoadingCompleted() {
    }

    public void onStarted() {
    }

    public void onPaused() {
    }

    public void onCompletion() {
    }

    public void onProgressUpdate(int currentPosition, int duration) {
    }

    /** The play state changed (see SNVideoPlayerView's STATE_ constants). */
    public void onPlayViewStateChanged(int playState) {
    }

    /** A player button was pressed; the id is the button's view id. */
    public void onClick(int viewId) {
    }

    public void onAdStarted(boolean isStart) {
    }

    public void onAdFinished() {
    }

    public void onError(int error) {
    }

    public void onError(int type, PPTVSdkError error, PPTVSdkError detail, SdkErrorData data, PPTVPlayInfo playInfo) {
    }

    public void onPlayInfoErrorCode(PPTVSdkError error, PPTVPlayInfo playInfo, SdkErrorData data) {
    }

    public void onTimeout() {
    }

    public void onTimeToRelease() {
    }

    public void onNetChanged(int netState) {
    }

    public void onLayerViewAdded(String name) {
    }

    public void onLayerViewRemoved(String name) {
    }

    /** A layer was shown or hidden; the controller layer is named "player.layer.controller". */
    public void onLayerViewVisibleChange(boolean visible, String layerName) {
    }

    public void onVideoPlayerFloatModeChange(boolean isFloatMode) {
    }

    /** The player went full screen (landscape) or back. */
    public void onVideoViewConfigurationChanged(boolean isLandscape) {
    }

    public void onDlnaLayerCreated() {
    }
}
