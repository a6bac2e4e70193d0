/*
 * Base row of a scoreboard list; the type constants tell title, match, footer and empty rows
 * apart.
 */
package com.mivaro.statistics.modle;

/**
 *  记分牌基类
 */

public class ScoreBoardItemBaseModel {

    public static final int TYPE_SCORE_TITLE = 1;//标题
    public static final int TYP_SCORE_DATA = 2;//对阵
    public static final int TYP_SCORE_FOOTER = 3;//footer
    public static final int TYP_SCORE_EMPTY = 4;

    /**
     * The no-arg constructor leaves rows as title rows.
     */
    public int type = TYPE_SCORE_TITLE;


    public ScoreBoardItemBaseModel() {
    }

    public ScoreBoardItemBaseModel(int type) {
        this.type = type;
    }

}
