/*
 * Injury and absence statistics for one player: base player details, season and competition,
 * reason and period, per-item player data, and two AbsentMatch summaries, expected and already,
 * each with total, wins, flats and losses counts and the matches involved.
 */
package com.mivaro.live2.entity;

import com.android.volley.request.BaseResult;

import java.util.List;

public class PlayerInjureStatEntity extends BaseResult {

    public DataBean data;

    public static class DataBean {

        public String seasonName;
        public BaseDataBean baseData;
        public String competitionShortName;
        public String reason;
        public String endTime;
        public String startTime;
        /**
         * expected and already share one type and each starts null, so check both before reading
         * their counts.
         */
        public AbsentMatch expected;
        public AbsentMatch already;
        public String url;

        public List<PlayerDataEntity> playerData;

        public static class BaseDataBean {
            /**
             * playerId : 84849824
             * playerNum : 10
             * positionName : 前锋
             * countryName : 多哥
             * teamName : 加拉塔萨雷
             * playerLogo : null
             * playerAge : null
             */

            public String playerId;
            public String playerName;
            public String playerNum;
            public String positionName;
            public String countryName;
            public String teamName;
            /**
             * The sample shows null for playerLogo and playerAge, so display code must handle null
             * Strings.
             */
            public String playerLogo;
            public String playerAge;
            public String countryLogo;

        }

        public static class AbsentMatch {
            /**
             * total : 1
             * wins : 1
             * flats : 0
             * losses : 0
             */

            public int total;
            public int wins;
            public int flats;
            public int losses;
            /**
             * A match list kept apart from the counts; nothing ties its size to total.
             */
            public List<Match> list;

        }

        public static class Match {
            /**
             * matchId : 2061760
             * sectionId : 94818
             * homeTeamId : 514354
             * homeTeamName : 加拉塔萨雷
             * guestTeamId : 513945
             * guestTeamName : 拉斯帕尔马斯
             * competitionShortName : 欧联杯
             * stageGroupName : 32强次轮
             * matchDate : 03-16 03:00
             * homeTeamScore : 3
             * guestTeamScore : 0
             */

            public long matchId;
            public long sectionId;
            public long homeTeamId;
            public String homeTeamName;
            public long guestTeamId;
            public String guestTeamName;
            public String competitionShortName;
            public String stageGroupName;
            public String matchDate;
            /**
             * The ints default to 0, so an unset score reads as 0; the sample result is 3 to 0.
             */
            public int homeTeamScore;
            public int guestTeamScore;
            public String homeLogo;
            public String guestLogo;
        }
    }
}
