package com.mivaro.live2.entity;

import java.util.List;
import com.android.volley.request.BaseResult;

public class ConsumeCouponResult extends BaseResult {
    public DataBean data;

    public static class DataBean {
        public GoldBean gold;

        public static class GoldBean {
            public String consumeGolds;
            public String lackCoupon;
            public String leftgolds;
        }
    }
}
