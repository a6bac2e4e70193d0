/*
 * BaseResult subclass whose private data holds one PrizeStatEntity, reached through getData and
 * setData. The entity keeps prize status, correct count, reward money and defeat ratio as
 * primitives, so unset values read as 0 or 0.0 rather than null. joinFlag stays a String and may
 * be null.
 */
package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;

public class PrizeStatResult extends BaseResult {

    public static class PrizeStatEntity {

        private int prizeStatus;
        /**
         * A double, so sums or equality checks on money amounts carry binary floating-point
         * rounding.
         */
        private double rewardMoney;
        private int correctNum;
        private double defeatRatio;
        private String joinFlag;

        public int getPrizeStatus() {
            return prizeStatus;
        }

        public void setPrizeStatus(int prizeStatus) {
            this.prizeStatus = prizeStatus;
        }

        public double getRewardMoney() {
            return rewardMoney;
        }

        public void setRewardMoney(double rewardMoney) {
            this.rewardMoney = rewardMoney;
        }

        public int getCorrectNum() {
            return correctNum;
        }

        public void setCorrectNum(int correctNum) {
            this.correctNum = correctNum;
        }

        public double getDefeatRatio() {
            return defeatRatio;
        }

        public void setDefeatRatio(double defeatRatio) {
            this.defeatRatio = defeatRatio;
        }

        public String getJoinFlag() {
            return joinFlag;
        }

        public void setJoinFlag(String joinFlag) {
            this.joinFlag = joinFlag;
        }
    }


    private PrizeStatEntity data;

    public PrizeStatEntity getData() {
        return data;
    }

    public void setData(PrizeStatEntity data) {
        this.data = data;
    }
}
