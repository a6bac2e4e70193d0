package com.mivaro.live.entity.livedetial;

import java.util.List;

public class GuestBean {
    public String clubFlag;
    public String fullScore;
    public String guestId;
    public String halfScore;
    public String penaltyScore;
    public String score;
    public String teamLogo;
    public String teamName;
    public String getTeamName() {
        return teamName;
    }
}
