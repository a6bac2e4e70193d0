package com.mivaro.live.entity.livedetial;

import java.io.Serializable;

/**
 * The home team of a section's team info. Scores are strings as the server sends them;
 * clubFlag "1" marks a club team (the highlights carousel needs one).
 */
public class HomeBean implements Serializable {
    public String homeId;
    public String teamName;
    public String teamLogo;
    public String clubFlag;
    public String score;
    public String halfScore;
    public String fullScore;
    public String penaltyScore;

    public String getTeamName() {
        return teamName;
    }
}
