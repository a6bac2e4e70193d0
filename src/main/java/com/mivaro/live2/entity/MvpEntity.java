/*
 * MVP vote data: total prize, close time, status, and home and away player lists with vote counts
 * and formats.
 */
package com.mivaro.live2.entity;

import java.util.List;

public class MvpEntity {
    public String totalPrize;

    public String closeTime;

    public List<PlayerListEntity> awayPlayerList;

    public List<PlayerListEntity> homePlayerList;

    public String status;


    /**
     * Static and used by both player lists; it has teamFlag and status, which HomePlayerListEntity
     * lacks.
     */
    public static class PlayerListEntity {
        public String playerId;

        public String playerNum;

        public String voteFormat;

        public String playerLogo;

        public String playerName;

        public String isFirst;

        public String voteCount;

        public String teamFlag;

        public String status;

        public String positionName;

    }

    /**
     * A non-static inner class, so creating one needs an MvpEntity instance.
     */
    public class HomePlayerListEntity {
        public String isFirst;

        public String playerLogo;

        public String playerName;

        public String voteCount;

        public String playerId;

        public String playerNum;

        public String voteFormat;

        public String positionName;

    }
}
