/*
 * Base row for the statistics list. The int type picks the row kind, and title, item code and
 * value strings hold what the row shows.
 */
package com.mivaro.statistics.modle;

/**
 * 统计数据类型
 */

public class StatisticsItemBaseModle {
    public static final int TYPE_SIMPLE_DATA = 0x0001;//一般数据
    public static final int TYPE_SQUARE_DATA = 0x0002;//正方形数据（球场）
    public static final int TYPE_RED_YELLOW_CARD = 0x0003;//红黄牌
    public static final int TYPE_LIST_TITLE = 0x0004;
    public static final int TYPE_DATA_TYPE_TITLE = 0x0005;//统计类型标题
    public static final int TYPE_PLAYERS_TOP_LIST = 0x0006;//球员排行
    public static final int TYPE_MATCH_INFO = 0x0007;//队伍
    public static final int TYPE_LOG_AND_QRCODE_INFO = 0x0008;//二维码
    public static final int TYPE_FOOTER = 0x0009;
    public static final int TYPE_GOAL_INFO = 0x000A;//进球信息
    public static final int TYPE_ATTACK_TACTIC_ANALYSIS = 0x000B;//进攻战术分析



    /**
     * The no-arg constructor leaves 0, which matches none of the constants 1 to 11.
     */
    public int type;
    public String title = "";
    public String itemCode = "";
    /**
     * Value strings start at "0" until a subclass sets them.
     */
    public String homeValueString = "0";
    public String guestValueString = "0";

    public boolean hasShowed = false;//那个数据将要显示，设为true
    public boolean showWithCrap = false;

    public StatisticsItemBaseModle() {
    }

    public StatisticsItemBaseModle(int type) {
        this.type = type;
    }

    public StatisticsItemBaseModle(int type, String title) {
        this.type = type;
        this.title = title;
    }
}
