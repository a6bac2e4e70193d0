/*
 * Holds one match's live score update: status, regular, penalty and full scores for each side,
 * plus the period and play-time display strings, keyed by item and match id.
 */
package com.mivaro.live.entity;

public class LiveMatchScoreInfoEntity {
    public String itemId;
    public String matchId;
    public String status;
    public String homeTeamScore;
    public String homePenaltyScore;
    public String homeFullScore;
    public String guestPenaltyScore;
    public String guestTeamScore;
    public String guestFullScore;
    public String playTimeStr;
    public String periodStr;

}
