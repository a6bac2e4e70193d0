package com.mivaro.live.entity.result;

import java.util.List;
import com.android.volley.request.BaseResult;

public class CompetitionAdResult extends BaseResult {
    public DataBean data;

    public static class DataBean {
        public AdInfoBean adInfo;

        public static class AdInfoBean {
            public String adImgUrl;
            public String advJumpType;
            public String advJumpUrl;
        }
    }
}
