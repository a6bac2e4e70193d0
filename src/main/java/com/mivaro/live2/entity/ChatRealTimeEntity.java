/*
 * A live chat quiz snapshot: the server timestamp plus the current question with its options and
 * totals.
 */
package com.mivaro.live2.entity;

import java.util.List;

public class ChatRealTimeEntity {

    public long systemTimestamp;

    public Question question;

    /**
     * Inner, not static, so it needs an enclosing ChatRealTimeEntity; Option is static and does
     * not.
     */
    public class Question {
        public String id;
        public long endTimestamp;
        public List<Option> options;
        public String correctOptio;
        public String totalGoldNum;
        public String status;
        public String content;
        public String totalJoinNum;
    }

    public static class Option {
        public String id;
        public String content;
        public String goldNum;
        public String joinNum;
    }
}
