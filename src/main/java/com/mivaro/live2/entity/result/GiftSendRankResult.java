package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;

/** The user's place among the match's chat participants. */
public class GiftSendRankResult extends BaseResult {
    public DataBean data;

    public static class DataBean {
        public String senderRank;
    }
}
