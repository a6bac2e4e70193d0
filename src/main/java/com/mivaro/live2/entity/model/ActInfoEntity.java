/*
 * Guessing activity info: titles, ad and prize query URLs, start time, prize flag and the match
 * and section it belongs to.
 */
package com.mivaro.live2.entity.model;

public class ActInfoEntity {

    public String actId;
    public String mainTitle;
    public String subTitle;
    public String advUrl;
    public String beginTime;
    public String queryPrizeUrl;
    public String openPrizeFlag;
    public String prize;
    public String matchId;
    public String sectionId;
    public int giveFlag;//获得有效竞猜的玩家是否可以获得礼物	1获得礼物
}
