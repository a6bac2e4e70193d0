package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;

/** The user's gold balance, as the prop panel shows it. */
public class GoldenResult extends BaseResult {
    public DataBean data;

    public static class DataBean {
        public String goldCount;

        public String getGoldCount() {
            return goldCount;
        }
    }
}
