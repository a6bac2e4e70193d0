/*
 * Holds the answer to a gold-coin query: the return code and message that come from BaseResult,
 * read and written here through plain accessors, plus a nested DataBean with the payload. Nothing
 * is computed, and each value is returned exactly as it was set. All seven DataBean fields are
 * Strings, counts and limits such as goldNum, dayLimit and userTodayCount among them, so callers
 * must parse them before comparing or adding, and must handle null or non-numeric text.
 */
package com.mivaro.live.entity;

import com.android.volley.request.BaseResult;

public class QueryGoldenEdtity extends BaseResult {

    /**
     * This field has no default, so getData returns null until setData is called or the field is
     * filled in.
     */
    private DataBean data;

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * None of these fields has a default value, so each one reads as null until it is set.
     */
    public static class DataBean {

        private String goldNum;
        private String getGoldurl;
        private String getFlag;
        private String bannerImg;
        private String getMsg;
        private String dayLimit;
        private String userTodayCount;

        public String getGoldNum() {
            return goldNum;
        }

        public void setGoldNum(String goldNum) {
            this.goldNum = goldNum;
        }

        public String getGetGoldurl() {
            return getGoldurl;
        }

        public void setGetGoldurl(String getGoldurl) {
            this.getGoldurl = getGoldurl;
        }

        public String getGetFlag() {
            return getFlag;
        }

        public void setGetFlag(String getFlag) {
            this.getFlag = getFlag;
        }

        public String getBannerImg() {
            return bannerImg;
        }

        public void setBannerImg(String bannerImg) {
            this.bannerImg = bannerImg;
        }

        public String getGetMsg() {
            return getMsg;
        }

        public void setGetMsg(String getMsg) {
            this.getMsg = getMsg;
        }

        public String getDayLimit() {
            return dayLimit;
        }

        public void setDayLimit(String dayLimit) {
            this.dayLimit = dayLimit;
        }

        public String getUserTodayCount() {
            return userTodayCount;
        }

        public void setUserTodayCount(String userTodayCount) {
            this.userTodayCount = userTodayCount;
        }
    }
}
