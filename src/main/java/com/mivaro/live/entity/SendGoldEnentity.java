package com.mivaro.live.entity;

import com.android.volley.request.BaseResult;

/** Answer to handing out gold: how much of the daily amount remains. */
public class SendGoldEnentity extends BaseResult {
    public DataBean data;

    public static class DataBean {
        public String remain;
    }
}
