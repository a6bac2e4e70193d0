package com.mivaro.live.entity.result;

import com.android.volley.request.BaseResult;

/** The banner ad of the competition list; advJumpType "9" means no jump. */
public class CompetitionAdResult extends BaseResult {
    public DataBean data;

    public static class DataBean {
        public AdInfo adInfo;
    }

    public static class AdInfo {
        public String adImgUrl;
        public String advJumpType;
        public String advJumpUrl;
    }
}
