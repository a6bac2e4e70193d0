package com.mivaro.live.entity.livedetial;

import java.util.List;

public class HomeBean {
    public String clubFlag;
    public String fullScore;
    public String halfScore;
    public String homeId;
    public String penaltyScore;
    public String score;
    public String teamLogo;
    public String teamName;
    public String getTeamName() {
        return teamName;
    }
}
