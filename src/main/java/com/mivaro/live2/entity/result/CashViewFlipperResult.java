package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;

import java.util.List;

/** Recent cash red-bag winners, shown one after another. */
public class CashViewFlipperResult extends BaseResult {
    public List<DataBean> data;

    public static class DataBean {
        public String facePic;
        public String rewardAmount;
    }
}
