/*
 * Groups the support data for a match: a show flag, home and guest support beans, the match id and
 * an advert image with its jump settings. Home and guest start as fresh beans, so their counts
 * read 0 before any data arrives.
 */
package com.mivaro.live.entity.livedetial;

import java.io.Serializable;

public class MatchSupportData implements Serializable{

    public String showFlag = "";
    public MatchGuestBean guest = new MatchGuestBean();
    public MatchHomeBean home = new MatchHomeBean();
    public String matchId = "";

    /**
     * advJumpType and advJumpUrl have no accessors and no default, so they are used as public
     * fields and may be null.
     */
    public String advJumpType;
    public String advJumpUrl;
    public String adImgUrl = "";


    public String getShowFlag() {
        return showFlag;
    }

    public MatchGuestBean getGuest() {
        return guest;
    }

    public void setGuest(MatchGuestBean guest) {
        this.guest = guest;
    }

    public MatchHomeBean getHome() {
        return home;
    }

    public void setHome(MatchHomeBean home) {
        this.home = home;
    }

    public void setShowFlag(String showFlag) {
        this.showFlag = showFlag;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

}
