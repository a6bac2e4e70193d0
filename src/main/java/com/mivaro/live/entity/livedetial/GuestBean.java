package com.mivaro.live.entity.livedetial;

import java.io.Serializable;

/**
 * The guest team of a section's team info. Scores are strings as the server sends them;
 * clubFlag "1" marks a club team (the highlights carousel needs one).
 */
public class GuestBean implements Serializable {
    public String guestId;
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
