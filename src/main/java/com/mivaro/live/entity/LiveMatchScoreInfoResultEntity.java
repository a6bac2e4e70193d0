package com.mivaro.live.entity;

import com.android.volley.request.BaseResult;

import java.util.List;

/** Live scores of the listed matches, with the server time they were taken at. */
public class LiveMatchScoreInfoResultEntity extends BaseResult {
    public DataBean data;

    public static class DataBean {
        public String timestamp;
        public List<LiveMatchScoreInfoEntity> list;
    }
}
