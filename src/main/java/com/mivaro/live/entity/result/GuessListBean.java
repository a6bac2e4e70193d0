/*
 * Serializable bean for one guess question. It holds the title, status, participant count, line
 * and type as strings, an optional ad or sponsor payload, and either answer choices or grouped
 * score entries. ScoreListBean groups ScoreInfoBean entries under a score category, and each
 * ScoreInfoBean holds one scored option with its odds, join rate and status. The outer bean's
 * getters and setters only read and write fields that are also public, so both access paths see
 * the same values.
 */
package com.mivaro.live.entity.result;

import com.mivaro.live.entity.ChoiceListBean;
import com.mivaro.live.entity.LiveGuessEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GuessListBean implements Serializable {
    //广告相关字段
    public LiveGuessEntity.DataBean.ADInfo adInfo;
    public LiveGuessEntity.DataBean.SponsorAd sponsorAd;

    /**
     * String fields default to an empty string, so a bean whose fields were never assigned yields
     * "" rather than null. choiceList, scoreList and answer have no default and stay null until
     * set.
     */
    public String title = "";
    /**
     * Unlike the neighbouring string flags, scoreFlag is an int and defaults to 0.
     */
    public int scoreFlag = 0;
    public String lotteryFlag = "";
    public String status = "";
    public String joinNum = "";
    public String gid = "";
    /**
     * The getter for this list hands back the stored reference itself, so edits through it change
     * this bean. It returns null when the list was never set.
     */
    public List<ChoiceListBean> choiceList;
    public List<ScoreListBean> scoreList;
    public String line = "";
    public String guessType = "";
    public String refreshChoiceFlag = "";
    //中几场赢得竞彩
    public String winNTimes = "";
    /**
     * isAd, lotteryFlag, guessType, refreshChoiceFlag, answer and the ad fields have no accessor
     * pair here, so callers use them as public fields.
     */
    public boolean isAd = false;
    public String answer;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getScoreFlag() {
        return scoreFlag;
    }

    public void setScoreFlag(int scoreFlag) {
        this.scoreFlag = scoreFlag;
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



    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }


    public List<ChoiceListBean> getChoiceList() {
        return choiceList;
    }

    public void setChoiceList(List<ChoiceListBean> choiceList) {
        this.choiceList = choiceList;
    }

    public List<ScoreListBean> getScoreList() {
        return scoreList;
    }

    public void setScoreList(List<ScoreListBean> scoreList) {
        this.scoreList = scoreList;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public String getWinNTimes() {
        return winNTimes;
    }

    public void setWinNTimes(String winNTimes) {
        this.winNTimes = winNTimes;
    }

    /**
     * Groups score entries under one category. The category is a string here, while each
     * ScoreInfoBean keeps its own scoreCategory as an int.
     */
    public static class ScoreListBean implements Serializable {
        private String scoreCategory = "";
        /**
         * Starts as an empty list, so getScoreInfo is non-null unless setScoreInfo is given null.
         */
        private List<ScoreInfoBean> scoreInfo = new ArrayList<>();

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
         * Unlike the outer bean, gid, status and joinNum are ints here, defaulting to 0 instead of
         * an empty string.
         */
        public static class ScoreInfoBean implements Serializable {
            private int gid = 0;
            private String title = "";
            private int status = 0;
            private int joinNum = 0;
            /**
             * Typed as Object so any value can be stored. The default is a bare Object instance
             * rather than null, so a null check does not show whether a value was set.
             */
            private Object lotteryFlag = new Object();
            private String guessType = "";
            private int matchStatus = 0;
            private int cid = 0;
            private int scoreCategory = 0;
            private String text = "";
            private String odds = "";
            private String choiceStatus = "";
            /**
             * Fractional value defaulting to 0; nothing here fixes its unit or range.
             */
            private double joinRate = 0;
            /**
             * These three fields are public and start null, unlike the private, defaulted fields
             * above. line has no getter or setter.
             */
            public String questionOption;
            public String line;
            public String answer;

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

            public String getQuestionOption() {
                return questionOption;
            }

            public void setQuestionOption(String questionOption) {
                this.questionOption = questionOption;
            }

            public String getAnswer() {
                return answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }
        }
    }
}
