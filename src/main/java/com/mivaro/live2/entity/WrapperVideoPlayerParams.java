/*
 * Bundles the player parameters of a video stream with the IOnPlayerIndexChange callback so both
 * travel as one object.
 */
package com.mivaro.live2.entity;

import com.zalnera.androidphone.sport.ui.videoplayer.VideoPlayerParams;
import com.mivaro.live2.IOnPlayerIndexChange;

/**
 * 视频流的封装对象
 */

public class WrapperVideoPlayerParams {
    public VideoPlayerParams videoPlayerParams;
    public IOnPlayerIndexChange iOnPlayerIndexChange;

}
