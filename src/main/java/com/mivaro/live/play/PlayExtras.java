/*
 * String keys for play-related parameters: the source id and title, play state, where playback
 * came from, and whether it was reached from a booking.
 */
package com.mivaro.live.play;

/**
 * 播放相关的参数名。
 */
public class PlayExtras {
    /**
     * 标识播放源的ID的参数名
     */
    public static final String TV_ID = "tvId";
    /**
     * 播放源的主体名称
     */
    public static final String TV_TITLE = "tv_title";
    /**
     * 播放状态的参数名
     */
    public static final String STATE = "state";
    public static final String FROM = "from";
    /**
     * 播放参数名
     */
    public static final String PLAY = "play";
    /**
     * 标识从预约跳转至播放
     */
    public static final String FROM_BOOK = "from_book";

}
