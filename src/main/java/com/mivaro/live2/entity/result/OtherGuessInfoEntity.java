package com.mivaro.live2.entity.result;

import java.io.Serializable;

/** A guess of another match shown after the game: the match's live state and the question. */
public class OtherGuessInfoEntity implements Serializable {
    public MatchInfo matchInfo;
    public Question question;

    public static class MatchInfo implements Serializable {
        public int matchId;
        /** Link of the match's focus page, filled from the idiom marks. */
        public String idiom;
        public String status;
        public String homeTeamScore;
        public String awayTeamScore;

        public void setStatus(String status) {
            this.status = status;
        }

        public void setHomeTeamScore(String homeTeamScore) {
            this.homeTeamScore = homeTeamScore;
        }

        public void setAwayTeamScore(String awayTeamScore) {
            this.awayTeamScore = awayTeamScore;
        }
    }
}
