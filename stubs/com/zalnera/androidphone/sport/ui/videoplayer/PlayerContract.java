package com.zalnera.androidphone.sport.ui.videoplayer;

/**
 * Stand-in for the video player SDK's contract (the app's player package): the presenter a
 * VideoPlayerView may be driven by. No member of it is called.
 */
public class PlayerContract {

    public interface PlayerPresenter {
    }
}
