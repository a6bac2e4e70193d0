/*
 * Share card data: title, the two sides' icons and names, route and background urls, a cash
 * amount, ids and a hasVs flag.
 */
package com.mivaro.live2.entity;

public class GuessDoubleCardShareEntity {
    public String noVsTitle;
    public String vs1IconUrl;
    public String vs1Name;
    public String vs2IconUrl;
    public String vs2Name;
    public String routeUrl;
    public String bgUrl;
    public String sectionID;
    public String matchID;
    public String cashMoney;
    public String dcsID;


    public boolean hasVs;

    /**
     * Omits sectionID, matchID and dcsID; unset Strings show as 'null' and hasVs shows as false.
     */
    @Override
    public String toString() {
        return "GuessDoubleCardShareEntity{" +
                "routeUrl='" + routeUrl + '\'' +
                ", bgUrl='" + bgUrl + '\'' +
                ", cashMoney='" + cashMoney + '\'' +
                ", noVsTitle='" + noVsTitle + '\'' +
                ", vs1IconUrl='" + vs1IconUrl + '\'' +
                ", vs1Name='" + vs1Name + '\'' +
                ", vs2IconUrl='" + vs2IconUrl + '\'' +
                ", vs2Name='" + vs2Name + '\'' +
                ", hasVs=" + hasVs +
                '}';
    }
}
