package com.mivaro.live2.entity.result;

import java.util.List;
import com.android.volley.request.BaseResult;

public class GetNewRaceInfoResult extends BaseResult {
    public DataBean data;

    public static class DataBean {
        public String baseinfo;
        public GoldGuessInfoBean goldGuessInfo;
        public String statistics2;
        public String timeline;
        public UFCDataBean ufcMatchInfo;

        public static class GoldGuessInfoBean {
        }

        public static class UFCDataBean {
        }
    }
}
