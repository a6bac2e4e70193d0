/*
 * Playback result for one video section: its sectionId and whether it played.
 */
package com.mivaro.live2.entity;

/**
 * 视频播放状态
 */

public class SectionStatusEntity {
    public String sectionId;
    //播放成功标志
    public boolean playSuccess;
}
