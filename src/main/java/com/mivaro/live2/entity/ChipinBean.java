package com.mivaro.live2.entity;

import com.android.volley.request.BaseResult;

import java.io.Serializable;
import java.util.List;

/** Chip-in settings of the guess pop: stake limits, the stake options and the pop's ad. */
public class ChipinBean extends BaseResult implements Serializable {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public AdInfo adInfo;
        public String goldGuessRuleUrl;
        public String goldLimit;
        public String realGuessGoldLimit;
        /** Six stake amounts, as strings. */
        public List<String> goldOptionList;
    }

    public static class AdInfo implements Serializable {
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
