package com.mivaro.live2.entity;

import java.util.List;
import com.android.volley.request.BaseResult;

public class MatchRefreshEntity extends BaseResult {
    public DataBean data;
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String list;
    }
}
