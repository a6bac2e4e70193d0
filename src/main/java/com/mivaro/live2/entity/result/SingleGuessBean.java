package com.mivaro.live2.entity.result;

import java.util.List;
import com.android.volley.request.BaseResult;

public class SingleGuessBean extends BaseResult {
    public DataBean data;

    public static class DataBean {
        public List<ChoiceBean> choiceList;
        public String guessType;
        public String joinNum;
        public String title;
        public String winNTimes;

        public static class ChoiceBean {
            public String cid;
            public String joinRate;
            public String odds;
            public String showText;
            public String text;
            public String getCid() {
                return cid;
            }
            public String getJoinRate() {
                return joinRate;
            }
        }
    }
}
