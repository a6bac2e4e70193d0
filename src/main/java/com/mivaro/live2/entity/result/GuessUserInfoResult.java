/*
 * Response wrapper for a user's guessing state: card counts, score, submitted answers, help status
 * and the users who helped. The payload and its two nested item types are static classes with
 * public fields. Only the three int counts also have getters and setters.
 */
package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;

import java.util.List;

public class GuessUserInfoResult extends BaseResult {
    public GuessUserInfoEntity data;

    public GuessUserInfoEntity getData() {
        return data;
    }

    public void setData(GuessUserInfoEntity data) {
        this.data = data;
    }

    public static class GuessUserInfoEntity {
        /**
         * Unlike cardNum and userCardNum, this count is a string, so it must be parsed before it
         * can be compared with them.
         */
        public String allowCardNum;
        public List<GuessUserAnswerInfo> answerList;
        public int cardNum;
        public int correctNum;
        public String helpShareUrl;
        public String helpStatus;
        public List<HelpUser> helpUserList;
        public String inviteeCode;
        public int inviteeFlag;
        public String totalScore;
        public int userCardNum;

        public int getUserCardNum() {
            return userCardNum;
        }

        public void setUserCardNum(int userCardNum) {
            this.userCardNum = userCardNum;
        }

        public int getCorrectNum() {
            return correctNum;
        }

        public void setCorrectNum(int correctNum) {
            this.correctNum = correctNum;
        }

        public int getCardNum() {
            return cardNum;
        }

        public void setCardNum(int cardNum) {
            this.cardNum = cardNum;
        }
    }

    /**
     * One entry per answered subject, linking subjectId to the chosen optionValue and holding a
     * bingoStatus, all as ints.
     */
    public static class GuessUserAnswerInfo {
        public int bingoStatus;
        public int optionValue;
        public int subjectId;
    }

    public static class HelpUser {
        public String headImg;
        public String nickname;
        public String openId;
    }
}
