package com.mivaro.live2.entity;

import java.util.List;
import com.android.volley.request.BaseResult;

public class ChipinBean extends BaseResult {
    public DataBean data;
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public AdInfoBean adInfo;
        public String goldGuessRuleUrl;
        public String goldLimit;
        public List<Object> goldOptionList;
        public String realGuessGoldLimit;

        public static class AdInfoBean {
            public String imgUrl;
            public String jumpType;
            public String jumpUrl;
            public String getImgUrl() {
                return imgUrl;
            }
            public String getJumpType() {
                return jumpType;
            }
            public String getJumpUrl() {
                return jumpUrl;
            }
        }
    }
}
