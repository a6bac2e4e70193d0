package com.mivaro.live2.entity;

import java.util.List;
import com.android.volley.request.BaseResult;

public class LiveReportEntity extends BaseResult {
    public DataBean data;

    public static class DataBean {
        public ForwardVideoBean forwardVideoList;
        public String newsList;

        public static class ForwardVideoBean {
            public void size() {
                // TODO
            }
        }
    }
}
