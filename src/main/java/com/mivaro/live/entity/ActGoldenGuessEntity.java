package com.mivaro.live.entity;

import com.mivaro.live.entity.result.GuessListBean;

import java.io.Serializable;

/** The gold-coin guess block of the match detail; showFlag "1" shows it. */
public class ActGoldenGuessEntity implements Serializable {
    public String showFlag;
    public String url;
    public DataBean data;

    public static class DataBean implements Serializable {
        public GuessListBean goldGuessInfo;
        public String sendGoldActId;
        /** "1": gold is handed out for joining. */
        public String sendGoldFlag;
        public String sendGoldMsg;
    }
}
