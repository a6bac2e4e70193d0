package com.zalnera.androidphone.sport.ui.videoplayer;

/**
 * Stand-in for the video player SDK's player interface (the app's player package): the outer
 * player a VideoPlayerView may be given with its model. No member of it is called.
 */
public interface PlayerView {
}
