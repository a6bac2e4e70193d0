/*
 * Response wrapper for post-round guessing statistics, reached through getData and setData instead
 * of a public field. The payload holds the counts, the title and two prize amounts, and it nests a
 * notice about the next round. Both nested types are static, so they can be created without an
 * enclosing result instance.
 */
package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;

public class GuessAfterInfoResult extends BaseResult {
    private GuessAfterInfoEntity data;

    public GuessAfterInfoEntity getData() {
        return data;
    }

    public void setData(GuessAfterInfoEntity data) {
        this.data = data;
    }

    public static class GuessAfterInfoEntity {
        private int correctNum;
        /**
         * The average is stored on its own. Nothing here computes it from totalPrize or bingoNum,
         * so the three values can disagree if the sender is inconsistent.
         */
        private double avgPrize;
        private int bingoNum;
        private int joinNum;
        private String mainTitle;
        /**
         * Null until something sets it, so callers must check it before reading the notice fields.
         */
        private NextNoticeEntity nextNotice;
        /**
         * Stored as a double, so amounts such as 0.1 are not exact; format the value for display
         * and avoid comparing it for equality.
         */
        private double totalPrize;

        public int getCorrectNum() {
            return correctNum;
        }

        public void setCorrectNum(int correctNum) {
            this.correctNum = correctNum;
        }

        public double getAvgPrize() {
            return avgPrize;
        }

        public void setAvgPrize(double avgPrize) {
            this.avgPrize = avgPrize;
        }

        public int getBingoNum() {
            return bingoNum;
        }

        public void setBingoNum(int bingoNum) {
            this.bingoNum = bingoNum;
        }

        public int getJoinNum() {
            return joinNum;
        }

        public void setJoinNum(int joinNum) {
            this.joinNum = joinNum;
        }

        public String getMainTitle() {
            return mainTitle;
        }

        public void setMainTitle(String mainTitle) {
            this.mainTitle = mainTitle;
        }

        public NextNoticeEntity getNextNotice() {
            return nextNotice;
        }

        public void setNextNotice(NextNoticeEntity nextNotice) {
            this.nextNotice = nextNotice;
        }

        public double getTotalPrize() {
            return totalPrize;
        }

        public void setTotalPrize(double totalPrize) {
            this.totalPrize = totalPrize;
        }
    }

    public static class NextNoticeEntity {
        /**
         * Unlike the double prize amounts in GuessAfterInfoEntity, this prize is a plain string
         * and is never parsed here.
         */
        private String prize;
        private String sectionId;
        private String subTitle;
        private String title;

        public String getPrize() {
            return prize;
        }

        public void setPrize(String prize) {
            this.prize = prize;
        }

        public String getSectionId() {
            return sectionId;
        }

        public void setSectionId(String sectionId) {
            this.sectionId = sectionId;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
