package com.mivaro.live.entity;

import com.android.volley.request.BaseResult;

/** Answer to placing a guess: the gold staked and the user's gold afterwards. */
public class SubmitGuessEntity extends BaseResult {
    public DataBean data;

    public static class DataBean {
        public String chipInGold;
        public String realGold;
    }
}
