/*
 * Holds one guessing question: its id, title, status and counters, its ChoiceListBean options, and
 * score groups that each list ScoreInfoBean entries. The outer class keeps nearly every value as a
 * public String with matching getters and setters, so the field and its accessor reach the same
 * state. guessType and the nested lotteryFlag are typed Object, so what they contain depends on
 * whatever filled them. The whole tree is Serializable, so Java serialization of a populated
 * choiceList succeeds only if ChoiceListBean is serializable too.
 */
package com.mivaro.live2.entity.result;

import com.mivaro.live.entity.ChoiceListBean;

import java.io.Serializable;
import java.util.List;

public class Question implements Serializable {


    public String gid;
    /**
     * Object-typed, so callers must check the runtime type before casting.
     */
    public Object guessType;
    public String line;
    public String title;
    public String status;
    /**
     * A String here but an int in ScoreInfoBean; moving between the two needs parsing, which can
     * fail on non-numeric text.
     */
    public String joinNum;
    public String lotteryFlag;
    public String scoreFlag;

    public String getScoreFlag() {
        return scoreFlag;
    }

    public void setScoreFlag(String scoreFlag) {
        this.scoreFlag = scoreFlag;
    }

    public String refreshChoiceFlag;

    public String getRefreshChoiceFlag() {
        return refreshChoiceFlag;
    }

    public void setRefreshChoiceFlag(String refreshChoiceFlag) {
        this.refreshChoiceFlag = refreshChoiceFlag;
    }

    public String answer;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * Null by default; a null list means nothing was set, which differs from an empty list.
     */
    public List<ChoiceListBean> choiceList;

    public List<ScoreBean> scoreList;

    /**
     * Declared above its field, which Java allows because fields resolve at class level.
     */
    public String getWinNTimes() {
        return winNTimes;
    }

    public void setWinNTimes(String winNTimes) {
        this.winNTimes = winNTimes;
    }

    public String winNTimes;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public Object getGuessType() {
        return guessType;
    }

    public void setGuessType(Object guessType) {
        this.guessType = guessType;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(String joinNum) {
        this.joinNum = joinNum;
    }

    public String getLotteryFlag() {
        return lotteryFlag;
    }

    public void setLotteryFlag(String lotteryFlag) {
        this.lotteryFlag = lotteryFlag;
    }

    public List<ChoiceListBean> getChoiceList() {
        return choiceList;
    }

    public void setChoiceList(List<ChoiceListBean> choiceList) {
        this.choiceList = choiceList;
    }

    public List<ScoreBean> getScoreList() {
        return scoreList;
    }

    public void setScoreList(List<ScoreBean> scoreList) {
        this.scoreList = scoreList;
    }

    /**
     * Groups score entries under a scoreCategory String, while each ScoreInfoBean repeats the
     * category as an int, so matching the two needs a conversion.
     */
    public static class ScoreBean implements Serializable {
        public String scoreCategory;

        public List<ScoreInfoBean> scoreInfo;

        public String getScoreCategory() {
            return scoreCategory;
        }

        public void setScoreCategory(String scoreCategory) {
            this.scoreCategory = scoreCategory;
        }

        public List<ScoreInfoBean> getScoreInfo() {
            return scoreInfo;
        }

        public void setScoreInfo(List<ScoreInfoBean> scoreInfo) {
            this.scoreInfo = scoreInfo;
        }

        /**
         * Unlike the outer class, these fields are private and mostly numeric, so a missing number
         * reads as 0 and cannot be told apart from a real 0.
         */
        public static class ScoreInfoBean implements Serializable {
            private int gid;
            private String title;
            private int status;
            private int joinNum;
            /**
             * Object here while the outer lotteryFlag is a String; guessType is the reverse, a
             * String here and Object outside.
             */
            private Object lotteryFlag;
            private String guessType;
            private int matchStatus;
            private int cid;
            private int scoreCategory;
            private String text;
            private String odds;
            private String choiceStatus;
            /**
             * A double; nothing here scales it or checks its range.
             */
            private double joinRate;

            public int getGid() {
                return gid;
            }

            public void setGid(int gid) {
                this.gid = gid;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getJoinNum() {
                return joinNum;
            }

            public void setJoinNum(int joinNum) {
                this.joinNum = joinNum;
            }

            public Object getLotteryFlag() {
                return lotteryFlag;
            }

            public void setLotteryFlag(Object lotteryFlag) {
                this.lotteryFlag = lotteryFlag;
            }

            public String getGuessType() {
                return guessType;
            }

            public void setGuessType(String guessType) {
                this.guessType = guessType;
            }

            public int getMatchStatus() {
                return matchStatus;
            }

            public void setMatchStatus(int matchStatus) {
                this.matchStatus = matchStatus;
            }

            public int getCid() {
                return cid;
            }

            public void setCid(int cid) {
                this.cid = cid;
            }

            public int getScoreCategory() {
                return scoreCategory;
            }

            public void setScoreCategory(int scoreCategory) {
                this.scoreCategory = scoreCategory;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getOdds() {
                return odds;
            }

            public void setOdds(String odds) {
                this.odds = odds;
            }

            public String getChoiceStatus() {
                return choiceStatus;
            }

            public void setChoiceStatus(String choiceStatus) {
                this.choiceStatus = choiceStatus;
            }

            public double getJoinRate() {
                return joinRate;
            }

            public void setJoinRate(double joinRate) {
                this.joinRate = joinRate;
            }
        }
    }
}
