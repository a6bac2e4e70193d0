package com.mivaro.live2.entity.result;

import java.util.List;
import com.android.volley.request.BaseResult;

public class PropListResult extends BaseResult {
    public DataBean data;

    public static class DataBean {
        public String goldCount;
        public String list;
        public String propId;
        public String getGoldCount() {
            return goldCount;
        }
        public String getList() {
            return list;
        }
        public String getPropId() {
            return propId;
        }
    }
}
