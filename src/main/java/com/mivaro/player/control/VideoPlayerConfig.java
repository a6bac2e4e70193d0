package com.mivaro.player.control;

import com.zalnera.androidphone.sport.ui.videoplayer.VideoPlayerParams;

/**
 * A player layer that is configured with the parameters of the video being played.
 */
public interface VideoPlayerConfig {

    VideoPlayerConfig setVideoPlayerParams(VideoPlayerParams videoPlayerParams);
}
