/*
 * Carries one record of a user's answer in a match guess: the question, the chosen and correct
 * options, the gold staked and won, and the draw status. Every field is a public String with no
 * default, so any unset value is null.
 */
package com.mivaro.live.entity;

public class RealGuessEntity {

    /**
     * 正确选项编号
     */
    public String correctOptionId;
    /**
     * 我的选择选项内容
     */
    public String myOptionContent;
    /**
     * 正确选项内容
     */
    public String correctOptionContent;
    /**
     * 投注金币数
     */
    public String betGold;
    /**
     * 开奖状态
     */
    public String grantStatus;
    /**
     * 中奖猜豆
     */
    public String winGold;
    /**
     * 我的选择选项编号
     */
    public String myOptionId;
    /**
     * 排序标记
     */
    public String orderFlag;
    /**
     * 竞猜问题
     */
    public String questionContent;
    /**
     * 时间
     */
    public String answerTime;
    /**
     *赛事名称
     */
    public String matchName;
}
