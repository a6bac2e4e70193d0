package com.mivaro.live2.entity.result;

import java.util.List;
import com.android.volley.request.BaseResult;

public class PropInfoResult extends BaseResult {
    public DataBean data;
    public String tag2;
    public String getTag2() {
        return tag2;
    }

    public static class DataBean {
    }
}
