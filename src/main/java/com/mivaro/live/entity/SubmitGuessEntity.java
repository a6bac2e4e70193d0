package com.mivaro.live.entity;

import java.util.List;
import com.android.volley.request.BaseResult;

public class SubmitGuessEntity extends BaseResult {
    public DataBean data;

    public static class DataBean {
        public String chipInGold;
        public String realGold;
    }
}
