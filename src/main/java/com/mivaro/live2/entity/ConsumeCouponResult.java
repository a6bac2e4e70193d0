package com.mivaro.live2.entity;

import com.android.volley.request.BaseResult;

/** Answer to paying with gold: the price in gold, the gold left and whether coupons lack. */
public class ConsumeCouponResult extends BaseResult {
    public DataBean data;

    public static class DataBean {
        public Gold gold;
    }

    public static class Gold {
        public String consumeGolds;
        public String leftgolds;
        public String lackCoupon;
    }
}
