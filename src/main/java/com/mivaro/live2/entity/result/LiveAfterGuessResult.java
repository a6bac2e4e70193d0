package com.mivaro.live2.entity.result;

import java.util.List;
import com.android.volley.request.BaseResult;

public class LiveAfterGuessResult extends BaseResult {
    public DataBean data;

    public static class DataBean {
        public String currentTime;
        public String guessList;
        public RankBean rankList;
        public String rankUrl;

        public static class RankBean {
        }
    }
}
