/*
 * A local message mirroring a pushed GUESS_JOIN_INFO payload, nested as data, pushUserMsg, content
 * and value, with a sender block beside pushUserMsg. The sample's top-level type key has no field
 * here; the only type field is ContentBean.type.
 */
package com.mivaro.live2.entity;

/**
 * 本地消息
 */

public class GuessMessage {

    /**
     * type : GUESS_JOIN_INFO
     * channel :
     * data : {"pushUserMsg":{"content":{"type":"GUESS_JOIN_INFO","value":{"matchId":"2197202","questionNum":"2/3","questionId":"4736","goldNum":0}},"messageId":"lmck2h0m1518150000000","ts":1518150000000},"sender":{"username":"admin","type":"admin"}}
     */

    public String channel;
    /**
     * Null until filled; reaching ValueBean needs data, pushUserMsg, content and value all to be
     * non-null.
     */
    public DataBean data;

    public static class DataBean {
        /**
         * pushUserMsg : {"content":{"type":"GUESS_JOIN_INFO","value":{"matchId":"2197202","questionNum":"2/3","questionId":"4736","goldNum":0}},"messageId":"lmck2h0m1518150000000","ts":1518150000000}
         * sender : {"username":"admin","type":"admin"}
         */

        public PushUserMsgBean pushUserMsg;
        public SenderBean sender;

        public static class PushUserMsgBean {
            /**
             * content : {"type":"GUESS_JOIN_INFO","value":{"matchId":"2197202","questionNum":"2/3","questionId":"4736","goldNum":0}}
             * messageId : lmck2h0m1518150000000
             * ts : 1518150000000
             */

            public ContentBean content;
            public String messageId;
            /**
             * Declared as a String while the sample gives a bare number, so time arithmetic needs
             * Long.parseLong first.
             */
            public String ts;

            public static class ContentBean {
                /**
                 * type : GUESS_JOIN_INFO
                 * value : {"matchId":"2197202","questionNum":"2/3","questionId":"4736","goldNum":0}
                 */

                public String type;
                public ValueBean value;

                public static class ValueBean {
                    /**
                     * matchId : 2197202
                     * questionNum : 2/3
                     * questionId : 4736
                     * goldNum : 0
                     */

                    public String matchId;
                    /**
                     * In the sample this value is 2/3, so it is text and not a number to parse as
                     * an int.
                     */
                    public String questionNum;
                    public String questionId;
                    /**
                     * Declared as a String although the sample sends 0 as a number, so it must be
                     * parsed before summing.
                     */
                    public String goldNum;
                }
            }
        }

        public static class SenderBean {
            /**
             * username : admin
             * type : admin
             */

            public String username;
            public String type;
        }
    }
}
