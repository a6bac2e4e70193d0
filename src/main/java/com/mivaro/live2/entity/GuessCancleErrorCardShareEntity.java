/*
 * Data for a guess share card: title, time, content, the two sides' icons and names, background,
 * invitation code, ids and a hasVs flag.
 */
package com.mivaro.live2.entity;

public class GuessCancleErrorCardShareEntity {
    public String noVsTitle;
    public String vsTime;
    public String vsContent;
    public String vs1IconUrl;
    public String vs1Name;
    public String vs2IconUrl;
    public String vs2Name;
    public String bgUrl;
    public String invitationCode;
    public String sectionID;
    public String matchID;
    public String dcsID;

    public boolean hasVs;
    /**
     * Leaves out sectionID, matchID and dcsID; a null field prints inside quotes as 'null', so an
     * unset bgUrl gives bgUrl='null'.
     */
    @Override
    public String toString() {
        return "GuessCancleErrorCardShareEntity{" +
                "bgUrl='" + bgUrl + '\'' +
                ", invitationCode='" + invitationCode + '\'' +
                ", noVsTitle='" + noVsTitle + '\'' +
                ", vsTime='" + vsTime + '\'' +
                ", vsContent='" + vsContent + '\'' +
                ", vs1IconUrl='" + vs1IconUrl + '\'' +
                ", vs1Name='" + vs1Name + '\'' +
                ", vs2IconUrl='" + vs2IconUrl + '\'' +
                ", vs2Name='" + vs2Name + '\'' +
                ", hasVs=" + hasVs +
                '}';
    }
}
