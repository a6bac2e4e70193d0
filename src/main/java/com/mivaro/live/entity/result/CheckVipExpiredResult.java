package com.mivaro.live.entity.result;

import com.android.volley.request.BaseResult;

/** Whether the user's VIP has just run out: expiredFlag "1" shows the renewal hint. */
public class CheckVipExpiredResult extends BaseResult {
    public DataBean data;

    public static class DataBean {
        public String expiredFlag;
    }
}
