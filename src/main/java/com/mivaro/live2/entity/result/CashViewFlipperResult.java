package com.mivaro.live2.entity.result;

import java.util.List;
import com.android.volley.request.BaseResult;

public class CashViewFlipperResult extends BaseResult {

    public static class DataBean {
        public String facePic;
        public String rewardAmount;
    }
}
