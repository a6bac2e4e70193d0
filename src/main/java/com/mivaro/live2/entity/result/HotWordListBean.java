package com.mivaro.live2.entity.result;

import java.util.List;
import com.android.volley.request.BaseResult;

public class HotWordListBean extends BaseResult {

    public static class DataBean {

        public static class HotWordsBean {
            public String hotValue;
            public String getHotValue() {
                return hotValue;
            }
        }
    }
}
