package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;

import java.util.List;

/** One guess pushed to the landscape player; guessType "HAD" is win/draw/lose. */
public class SingleGuessBean extends BaseResult {
    public DataBean data;

    public static class DataBean {
        public String title;
        public String guessType;
        public String joinNum;
        public String winNTimes;
        public List<ChoiceBean> choiceList;

        /** One choice; joinRate is a whole-number percentage as a string. */
        public static class ChoiceBean {
            public String cid;
            public String text;
            public String showText;
            public String odds;
            public String joinRate;

            public String getCid() {
                return cid;
            }

            public String getJoinRate() {
                return joinRate;
            }
        }
    }
}
