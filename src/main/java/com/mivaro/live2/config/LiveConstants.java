/*
 * Groups shared constants: an intent extra key for the selected tab with six tab positions
 * numbered 1 to 6, three tracking ids, three error message texts, and an extra key for hiding
 * input.
 */
package com.mivaro.live2.config;

public class LiveConstants {
    public static final String EXTRA_SELECT_TAB_POSITION = "extra_select_tab_position";

    public static final int TAB_POSITION_1 = 1;
    public static final int TAB_POSITION_2 = 2;
    public static final int TAB_POSITION_3 = 3;
    public static final int TAB_POSITION_4 = 4;
    public static final int TAB_POSITION_5 = 5;
    public static final int TAB_POSITION_6 = 6;

    public static final String LIVE_TRACK_ID_1 = "live_20001001";

    public static final String LIVE_TRACK_ID_2 = "live_20001002";

    public static final String LIVE_TRACK_ID_3 = "live_20001003";

    public static final String ERROR_MESSAGE_A ="商品中心数据错误";
    public static final String ERROR_MESSAGE_B ="批量鉴权数据错误";
    public static final String ERROR_MESSAGE_C ="拼团数据错误";
    public static final String EXTRA_HIDE_INPUT = "hide_input";
}
