package com.mivaro.live2.entity.result;

import java.util.List;

public class OtherGuessInfoEntity {
    public MatchInfoBean matchInfo;
    public QuestionBean question;

    public static class MatchInfoBean {
        public String idiom;
        public int matchId;
    }

    public static class QuestionBean {
        public ChoiceBean choiceList;
        public String gid;
        public String joinNum;
        public String line;
        public ScoreBean scoreList;
        public String status;
        public String winNTimes;
        public ChoiceBean getChoiceList() {
            return choiceList;
        }
        public ScoreBean getScoreList() {
            return scoreList;
        }
        public String getGid() {
            return gid;
        }
        public String getJoinNum() {
            return joinNum;
        }
        public String getLine() {
            return line;
        }
        public String getStatus() {
            return status;
        }

        public static class ChoiceBean {
            public void size() {
                // TODO
            }
        }

        public static class ScoreBean {
            public void size() {
                // TODO
            }
        }
    }
}
