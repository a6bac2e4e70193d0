/*
 * Hosts a player for one video model in a view tree built in code: a full-size VideoPlayerView
 * with a centred retry text over it, hidden until showRetryButton(true). Callers may set
 * parameters, the status listener and the model, or ask to play, before the view exists. These are
 * kept in fields and applied when onCreateView builds the player, and an early play request is
 * kept in a flag and carried out then. Tapping retry hides the button and plays the loaded model
 * again. Calls that act on the player do nothing while the view is absent.
 */
package com.mivaro.view.webview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivaro.sport.player.base.SNPlayerStatusListener;
import com.zalnera.androidphone.sport.ui.videoplayer.PlayerVideoModel;
import com.zalnera.androidphone.sport.ui.videoplayer.VideoPlayerParams;
import com.zalnera.androidphone.sport.ui.videoplayer.VideoPlayerView;

/**
 * The small player a web page opens over itself (UniformWebViewActivity): it plays one video
 * model in a VideoPlayerView and offers a retry button after an error.
 */
public class WebVideoPlayerFragment extends Fragment {

    private VideoPlayerView playerView;
    private TextView retryButton;
    private VideoPlayerParams playerParams;
    private SNPlayerStatusListener playerListener;
    private PlayerVideoModel model;
    private boolean topRightVisible = true;
    /**
     * Set when playWithEndAd runs before onCreateView; onCreateView then starts the play, and
     * stopPlayback cancels it.
     */
    private boolean playWhenReady;

    public static WebVideoPlayerFragment newInstance() {
        return new WebVideoPlayerFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        playerView = new VideoPlayerView(inflater.getContext());
        root.addView(playerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        retryButton = new TextView(inflater.getContext());
        retryButton.setText("重试");
        retryButton.setVisibility(View.GONE);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden before replaying, so a new error can show it again.
                showRetryButton(false);
                playWithEndAd();
            }
        });
        root.addView(retryButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Values stored before the view existed are applied in order: params, then listener, then
        // any pending play, so the first play already has both.
        if (playerParams != null) {
            playerView.setVideoPlayerParams(playerParams);
        }
        if (playerListener != null) {
            playerView.addPlayerStatusListener(playerListener);
        }
        if (playWhenReady) {
            playWithEndAd();
        }
        return root;
    }

    public void setPlayerParams(VideoPlayerParams params) {
        this.playerParams = params;
        if (playerView != null) {
            playerView.setVideoPlayerParams(params);
        }
    }

    /** Whether the player's top-right controls (share, more) show; kept for the next play. */
    public void setTopRightVisible(boolean visible) {
        this.topRightVisible = visible;
    }

    public boolean isTopRightVisible() {
        return topRightVisible;
    }

    /** Replaces the listener told about the play (only one at a time). */
    public void setPlayerListener(SNPlayerStatusListener listener) {
        // The old listener is removed only from a live view; passing null clears the listener
        // without adding one.
        if (playerView != null && playerListener != null) {
            playerView.removePlayerStatusListener(playerListener);
        }
        this.playerListener = listener;
        if (playerView != null && listener != null) {
            playerView.addPlayerStatusListener(listener);
        }
    }

    public void loadModel(PlayerVideoModel model) {
        this.model = model;
    }

    /** Plays the loaded model (the end ad is the player's business); waits for the view if needed. */
    public void playWithEndAd() {
        // With no model, nothing plays and no deferred play is recorded.
        if (model == null) {
            return;
        }
        // Only the request is deferred, not the model: onCreateView calls this method again and
        // plays whichever model is loaded by then.
        if (playerView == null) {
            playWhenReady = true;
            return;
        }
        playWhenReady = false;
        playerView.playVideo(model);
    }

    public void stopPlayback() {
        // Clearing the flag keeps a later onCreateView from starting a play that was stopped
        // before the view existed.
        playWhenReady = false;
        if (playerView != null) {
            playerView.onStop(false);
        }
    }

    public void releasePlayer() {
        if (playerView != null) {
            playerView.destroy();
        }
    }

    public void onLoadingCompleted() {
        if (playerView != null) {
            // Clearing keep-screen-on lets the display turn off on its normal timeout once loading
            // has completed.
            playerView.setKeepScreenOn(false);
        }
    }

    public void showRetryButton(boolean show) {
        if (retryButton != null) {
            retryButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
