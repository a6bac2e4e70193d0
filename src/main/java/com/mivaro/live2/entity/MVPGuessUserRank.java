package com.mivaro.live2.entity;

import java.util.List;
import com.android.volley.request.BaseResult;

public class MVPGuessUserRank extends BaseResult {
    public DataBean data;

    public static class DataBean {
        public String headImg;
        public String myRank;
        public String winGold;
    }
}
