/*
 * Holds one scoreboard entry as a tree of serializable beans. The outer object carries the
 * competition title, a MatchInfoBean with the match's labels, status and two TeamBeans, and a
 * SectionInfoBean with a list of sections. Most fields have only getters, so their values come
 * from whatever fills the fields directly. Only status, period, play time, the teams' scores and
 * the timestamp have setters, so these are the only values the shown code can change once an entry
 * is built.
 */
package com.mivaro.statistics.modle;

import java.io.Serializable;
import java.util.List;

/**
 * desc   : 记分牌中的一场比赛: its match info, the title of its competition and its sections.
 */
public class OtherScoreEntity implements Serializable {

    private String cataTitle;
    private MatchInfoBean matchInfo;
    private SectionInfoBean sectionInfo;
    /**
     * Server time of the list this entry came in, set by the presenter; not part of the entry's
     * JSON.
     */
    private transient long timestamp;

    public String getCataTitle() {
        return cataTitle;
    }

    public MatchInfoBean getMatchInfo() {
        return matchInfo;
    }

    public SectionInfoBean getSectionInfo() {
        return sectionInfo;
    }

    /**
     * The field is transient, so Java serialization skips it. A deserialized entry reads 0 here
     * until setTimestamp is called again.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Must be Serializable, like every nested bean, because serializing the entry writes the whole
     * object graph. A member that is not serializable would throw NotSerializableException.
     */
    public static class MatchInfoBean implements Serializable {
        private String matchId;
        private String stageName;
        private String groupName;
        private String roundName;
        /**
         * Kept as the raw string; nothing here parses it into a date.
         */
        private String matchDatetime;
        /** "0" before the match, "2" after it, anything else in play. */
        private String status;
        private String periodStr;
        private String playTimeStr;
        private TeamBean homeTeam;
        private TeamBean guestTeam;

        public String getMatchId() {
            return matchId;
        }

        public String getStageName() {
            return stageName;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getRoundName() {
            return roundName;
        }

        public String getMatchDatetime() {
            return matchDatetime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getPeriodStr() {
            return periodStr;
        }

        public void setPeriodStr(String periodStr) {
            this.periodStr = periodStr;
        }

        public String getPlayTimeStr() {
            return playTimeStr;
        }

        public void setPlayTimeStr(String playTimeStr) {
            this.playTimeStr = playTimeStr;
        }

        public TeamBean getHomeTeam() {
            return homeTeam;
        }

        public TeamBean getGuestTeam() {
            return guestTeam;
        }
    }

    public static class TeamBean implements Serializable {
        private String title;
        private String logo;
        /**
         * The score is a string rather than a number, and setScore replaces it as a whole.
         */
        private String score;

        public String getTitle() {
            return title;
        }

        public String getLogo() {
            return logo;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }

    public static class SectionInfoBean implements Serializable {
        private String title;
        /**
         * This list is written out along with the entry, so its elements, and the list
         * implementation itself, must be serializable. getList returns the list itself, so any
         * change the caller makes shows in the entry.
         */
        private List<ListBean> list;

        public String getTitle() {
            return title;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private String id;
            /** "0" for a free section. */
            private String pay;

            public String getId() {
                return id;
            }

            /**
             * The value is a string, so a check for a free section compares it with "0" as text.
             */
            public String getPay() {
                return pay;
            }
        }
    }
}
