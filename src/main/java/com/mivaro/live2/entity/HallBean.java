package com.mivaro.live2.entity;

import java.util.List;
import com.android.volley.request.BaseResult;

public class HallBean extends BaseResult {
    public DataBean data;
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public DataRefreshBean dataRefresh;

        public static class DataRefreshBean {
            public String oddsRefreshSecond;
            public String refreshUrl;
            public String scoreRefreshSecond;
        }
    }
}
