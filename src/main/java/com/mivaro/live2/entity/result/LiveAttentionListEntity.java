/*
 * One followed-match item: a category title, a type, two string flags, and match info with home
 * and guest teams.
 */
package com.mivaro.live2.entity.result;

public class LiveAttentionListEntity {

    public String cataTitle;
    public String type;
    public FlagsBean flags;
    public MatchInfoBean matchInfo;

    public static class FlagsBean {

        public String goldGuessFlag;
        public String outlink;
    }

    public static class MatchInfoBean {

        public String groupName;
        /**
         * matchId and playTime are ints, while status, scores and the other match fields are
         * strings.
         */
        public int matchId;
        public String status;
        public String roundName;
        public String period;
        public String stageName;
        public int playTime;
        public String matchDatetime;
        public HomeTeamBean homeTeam;
        public GuestTeamBean guestTeam;

        /**
         * Home and guest team classes have identical fields but are separate types, so code cannot
         * pass one where the other is expected without copying.
         */
        public static class HomeTeamBean {

            public String teamId;
            public String logo;
            public String score;
            public String title;
        }

        public static class GuestTeamBean {

            public String teamId;
            public String logo;
            public String score;
            public String title;
        }
    }
}
