// Stand-in (stubs/) for the video player SDK (its classes in the app's player packages), which cannot be had here: com.zalnera.androidphone.sport.ui.videoplayer.PlayerView.
package com.zalnera.androidphone.sport.ui.videoplayer;

/**
 * Stand-in for the video player SDK's player interface (the app's player package): the outer
 * player a VideoPlayerView may be given with its model. No member of it is called.
 */
public interface PlayerView {
}
