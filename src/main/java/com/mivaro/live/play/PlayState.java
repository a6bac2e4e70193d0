/*
 * Integer codes for playback state: idle, playing and paused.
 */
package com.mivaro.live.play;

/**
 * 播放状态
 */
public interface PlayState {
    public static final int IDLE = 0;
    /**
     * 正在播放
     */
    public static final int PLAYING = 1;
    /**
     * 播放暂停
     */
    public static final int PAUSED = 2;

}
