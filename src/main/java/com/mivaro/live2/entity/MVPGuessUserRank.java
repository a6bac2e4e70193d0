package com.mivaro.live2.entity;

import com.android.volley.request.BaseResult;

/** The user's own place in the MVP guess ranking. */
public class MVPGuessUserRank extends BaseResult {
    public DataBean data;

    public static class DataBean {
        public String headImg;
        public String myRank;
        public String winGold;
    }
}
