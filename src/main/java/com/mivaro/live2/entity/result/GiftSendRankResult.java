package com.mivaro.live2.entity.result;

import java.util.List;
import com.android.volley.request.BaseResult;

public class GiftSendRankResult extends BaseResult {
    public DataBean data;

    public static class DataBean {
        public String senderRank;
    }
}
