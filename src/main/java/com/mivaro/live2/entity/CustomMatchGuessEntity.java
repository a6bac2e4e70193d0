/*
 * A custom match guess response: gold and real guess sections, each with a show flag and a url,
 * plus two more urls.
 */
package com.mivaro.live2.entity;

import com.android.volley.request.BaseResult;

/**
 * 自定义比赛竞猜列表实体
 */
public class CustomMatchGuessEntity extends BaseResult {

    public DataBean data;

    public static class DataBean {

        public ActGoldGuessDataBean actGoldGuessData;
        public ActRealGuessDataBean actRealGuessData;
        public String goldGuessRuleUrl;
        public String lotterySolutionsReqUrl;

        public static class ActGoldGuessDataBean {
            /**
             * showFlag : 1
             */

            public String showFlag;
            public String url;
        }

        /**
         * Has the same two fields as ActGoldGuessDataBean but is a separate type, so one cannot be
         * assigned to the other.
         */
        public static class ActRealGuessDataBean {
            /**
             * showFlag : 1
             */

            public String showFlag;
            public String url;
        }
    }
}
