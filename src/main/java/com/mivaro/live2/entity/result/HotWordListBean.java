/*
 * Holds the room's hot chat phrases: data wraps a list of entries, each giving its phrase text
 * through getHotValue.
 */
package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;

import java.util.List;

/** Hot chat phrases of the room. */
public class HotWordListBean extends BaseResult {
    public DataBean data;

    public static class DataBean {
        public List<HotWordsBean> hotWords;

        public static class HotWordsBean {
            public String hotValue;

            public String getHotValue() {
                return hotValue;
            }
        }
    }
}
