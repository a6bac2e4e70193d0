// Stand-in (stubs/) for the video player SDK (its classes in the app's player packages), which cannot be had here: com.zalnera.androidphone.sport.ui.videoplayer.PlayerContract.
package com.zalnera.androidphone.sport.ui.videoplayer;

/**
 * Stand-in for the video player SDK's contract (the app's player package): the presenter a
 * VideoPlayerView may be driven by. No member of it is called.
 */
public class PlayerContract {

    public interface PlayerPresenter {
    }
}
