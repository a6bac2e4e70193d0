/*
 * Shared constants for the live room: broadcast state strings, tag strings, screen-switch modes,
 * "0"/"1"/"2" flag strings, a guess sync switch and a preference key.
 */
package com.mivaro.live2;

/**
 * @description 直播间直播状态
 */
public interface LiveConstants {
    /**
     * 直播中
     */
    String STATE_ON = "1";
    /**
     * 未开播
     */
    String STATE_OFF = "0";
    /**
     * 待定
     */
    String STATE_PENDING = "2";

    /**
     * Tag strings whose values equal their own names.
     */
    String PROP_TAG = "PROP_TAG";
    String GOLD_TAG = "GOLD_TAG";
    String BACK_PROP_TAG = "BACK_PROP_TAG";

    // 竖横屏切换模式
    int MODE_DEFAULT = 0;
    int MODE_ONE = 1;
    int MODE_TWO = 2;

    // 集锦
    String SUPER_CUP_TYPE = "superCup";

    /**
     * FLAG_YES, FLAG_ON and FLAG_ENABLED all hold "1", so comparing against any of them matches
     * the same input.
     */
    static final String FLAG_YES = "1";
    static final String FLAG_TWO = "2";
    static final String FLAG_NO = "0";
    static final String FLAG_ON = "1";

    static final String FLAG_ENABLED = "1";

    /**
     * 是否使用口令接口的数据替换 准点猜题的发送时间 true: 使用口令接口数据 法, false: 不使用
     */
    boolean ENABLE_GUESS_SYNC = true;

    /**
     * 准点猜题服务器与本地时间差的key
     */
    String GUESS_TIME_OFFSET_KEY = "guess_local_time_go_with_server_time_offset";
}
