package com.mivaro.live2.entity.result;

import java.util.List;
import com.android.volley.request.BaseResult;

public class MySupportResult extends BaseResult {
    public DataBean data;

    public static class DataBean {
        public PlayerBean playerList;

        public static class PlayerBean {
            public void size() {
                // TODO
            }
        }
    }
}
