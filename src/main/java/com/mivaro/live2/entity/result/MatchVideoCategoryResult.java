package com.mivaro.live2.entity.result;

import java.util.List;
import com.android.volley.request.BaseResult;

public class MatchVideoCategoryResult extends BaseResult {
    public DataBean data;

    public static class DataBean {
        public String list;
    }

    public static class MatchVideoCategoryData {
    }
}
