package com.mivaro.live2.entity;

import com.android.volley.request.BaseResult;

/** Settings of the guess hall: where and how often (seconds) odds and scores refresh. */
public class HallBean extends BaseResult {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public DataRefresh dataRefresh;
    }

    public static class DataRefresh {
        public String refreshUrl;
        public String oddsRefreshSecond;
        public String scoreRefreshSecond;
    }
}
