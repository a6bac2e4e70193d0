package com.mivaro.live.entity.result;

import com.android.volley.request.BaseResult;

/** The server status; timestamp is the server time in milliseconds, as a string. */
public class GetServerStatusResult extends BaseResult {
    public DataBean data;

    public static class DataBean {
        public String timestamp;
    }
}
