/*
 * Holds the id and integer channel needed for on-demand video playback.
 */
package com.mivaro.live2.entity;

/**
 * 视频vod的封装参数
 */

public class WrapperVodPlayParams {
    public String id;
    public int channel;
}
