// Stand-in (stubs/) for the video player SDK, which cannot be had here: com.mivaro.sport.player.base.SNVideoPlayerView.
package com.mivaro.sport.player.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalnera.androidphone.sport.ui.videoplayer.PlayerVideoModel;
import com.zalnera.sdk.PPTVPlayInfo;
import com.zalnera.sdk.PPTVSdkError;
import com.zalnera.sdk.SdkErrorData;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the video player SDK's video view (com.mivaro.sport.player.base): it decodes
 * nothing. It takes the video it is asked to play, keeps the play state (state, position,
 * duration, the current video) and tells the registered status listeners of every change. Play
 * moves on only when a run or a test says so: {@link #progressTo}, {@link #complete},
 * {@link #fail}, {@link #click}.
 */
public class SNVideoPlayerView extends FrameLayout {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 5;
    public static final int STATE_STOPPED = 10;
    /** Error code of a play refused for want of rights (one of the SDK's VIP codes 483xx). */
    public static final int ERROR_NO_RIGHTS = 48301;

    private final ViewGroup manager;
    private final List<SNPlayerStatusListener> listeners = new ArrayList<>();
    private PlayerVideoModel currentModel;
    private int playState = STATE_IDLE;
    private int position;
    private int duration;
    private boolean foreground = true;
    private boolean keepLastFrame = true;
    private boolean shortPlayerView;

    /** @param manager the player view that owns this video view and its layers */
    public SNVideoPlayerView(Context context, ViewGroup manager) {
        super(context);
        this.manager = manager;
    }

    /** The player view that owns this video view. */
    public ViewGroup getManager() {
        return manager;
    }

    public void addPlayerStatusListener(SNPlayerStatusListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePlayerStatusListener(SNPlayerStatusListener listener) {
        listeners.remove(listener);
    }

    /** A copy, so listeners may (un)register from inside a callback. */
    public List<SNPlayerStatusListener> listeners() {
        return new ArrayList<>(listeners);
    }

    /** Adds a layer view over the video, or brings it to the front when it is already there. */
    public void attachLayerView(View layer) {
        if (layer.getParent() == this) {
            layer.bringToFront();
        } else {
            if (layer.getParent() instanceof ViewGroup) {
                ((ViewGroup) layer.getParent()).removeView(layer);
            }
            addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        for (SNPlayerStatusListener l : listeners()) {
            l.onLayerViewAdded(layer.getClass().getName());
        }
    }

    public void setIsForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public boolean isForeground() {
        return foreground;
    }

    public void setKeepLastFrame(boolean keepLastFrame) {
        this.keepLastFrame = keepLastFrame;
    }

    public boolean isKeepLastFrame() {
        return keepLastFrame;
    }

    public void setIsShortPlayerView(boolean shortPlayerView) {
        this.shortPlayerView = shortPlayerView;
    }

    /** Lays the video out again for a new size (full screen or back). */
    public void handleBuffering() {
        requestLayout();
    }

    public PlayerVideoModel getCurrentVideoModel() {
        return currentModel;
    }

    public int getPlayState() {
        return playState;
    }

    public int getPosition() {
        return position;
    }

    public int getDuration() {
        return duration;
    }

    /** Starts playing the model from the given position (ms). */
    public void play(PlayerVideoModel model, int startPosition) {
        currentModel = model;
        position = Math.max(0, startPosition);
        duration = 0;
        for (SNPlayerStatusListener l : listeners()) {
            l.onInitPlay();
        }
        setState(STATE_PREPARING);
        for (SNPlayerStatusListener l : listeners()) {
            l.onLoadingStarted();
        }
        for (SNPlayerStatusListener l : listeners()) {
            l.onLoadingCompleted();
        }
        start();
    }

    /** Refuses to play the model: it becomes the current video and play fails with the code. */
    public void refuse(PlayerVideoModel model, int errorCode) {
        currentModel = model;
        position = 0;
        duration = 0;
        for (SNPlayerStatusListener l : listeners()) {
            l.onInitPlay();
        }
        fail(0, errorCode);
    }

    /** Plays on from a pause; nothing happens without a video or after an error. */
    public void start() {
        if (currentModel == null || playState == STATE_PLAYING || playState == STATE_ERROR) {
            return;
        }
        setState(STATE_PLAYING);
        for (SNPlayerStatusListener l : listeners()) {
            l.onStarted();
        }
    }

    public void pause() {
        if (playState != STATE_PLAYING && playState != STATE_PREPARING) {
            return;
        }
        setState(STATE_PAUSED);
        for (SNPlayerStatusListener l : listeners()) {
            l.onPaused();
        }
    }

    /** Stops; the current video is kept for a replay. */
    public void stop() {
        if (playState != STATE_IDLE && playState != STATE_STOPPED) {
            setState(STATE_STOPPED);
        }
    }

    /** Stops and forgets the current video. */
    public void release() {
        stop();
        currentModel = null;
        position = 0;
        duration = 0;
        setState(STATE_IDLE);
        for (SNPlayerStatusListener l : listeners()) {
            l.onTimeToRelease();
        }
    }

    public void seekTo(int positionMs) {
        position = Math.max(0, duration > 0 ? Math.min(positionMs, duration) : positionMs);
        for (SNPlayerStatusListener l : listeners()) {
            l.onProgressUpdate(position, duration);
        }
    }

    /** Play has reached the position (ms) of the duration (ms). */
    public void progressTo(int positionMs, int durationMs) {
        position = positionMs;
        duration = durationMs;
        for (SNPlayerStatusListener l : listeners()) {
            l.onProgressUpdate(positionMs, durationMs);
        }
    }

    /** Play has reached the end. */
    public void complete() {
        position = duration;
        setState(STATE_COMPLETED);
        for (SNPlayerStatusListener l : listeners()) {
            l.onCompletion();
        }
    }

    /** Play failed with an error of the given type and code. */
    public void fail(int type, int errorCode) {
        setState(STATE_ERROR);
        PPTVSdkError error = new PPTVSdkError(errorCode);
        PPTVPlayInfo playInfo = new PPTVPlayInfo();
        SdkErrorData data = new SdkErrorData();
        for (SNPlayerStatusListener l : listeners()) {
            l.onError(type);
            l.onError(type, error, error, data, playInfo);
            l.onPlayInfoErrorCode(error, playInfo, data);
        }
    }

    /** A player button with the given view id was pressed. */
    public void click(int viewId) {
        for (SNPlayerStatusListener l : listeners()) {
            l.onClick(viewId);
        }
    }

    private void setState(int state) {
        playState = state;
        for (SNPlayerStatusListener l : listeners()) {
            l.onPlayViewStateChanged(state);
        }
    }
}
