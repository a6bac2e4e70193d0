/*
 * A local message mirroring a pushed HELP_GUESS_INFO payload, nested as data, pushUserMsg, content
 * and value. ValueBean holds the activity id, the help index, user names, images and the status.
 * Unlike GuessMessage, it has no sender block.
 */
package com.mivaro.live2.entity;

/**
 * 本地消息
 */

public class HelpInfoMessage {

    /**
     * type : HELP_GUESS_INFO
     * channel :
     * data : {"pushUserMsg":{"content":{"type":"HELP_GUESS_INFO","value":{"activityId":"96381","headImg":"","helpIndex":1,"nickname":"","helpedUserName":"","openId":"","helpStatus":""}},"messageId":"lmvl7zfv1518249495953","ts":1518249495953}}
     */

    public String channel;
    /**
     * Null until filled; reaching ValueBean needs data, pushUserMsg, content and value all to be
     * non-null.
     */
    public DataBean data;

    public static class DataBean {
        /**
         * pushUserMsg : {"content":{"type":"HELP_GUESS_INFO","value":{"activityId":"96381","headImg":"","helpIndex":1,"nickname":"","helpedUserName":"","openId":"","helpStatus":""}},"messageId":"lmvl7zfv1518249495953","ts":1518249495953}
         */

        public PushUserMsgBean pushUserMsg;

        public static class PushUserMsgBean {
            /**
             * content : {"type":"HELP_GUESS_INFO","value":{"activityId":"96381","headImg":"","helpIndex":1,"nickname":"","helpedUserName":"","openId":"","helpStatus":""}}
             * messageId : lmvl7zfv1518249495953
             * ts : 1518249495953
             */

            public ContentBean content;
            public String messageId;
            /**
             * A String even though the sample carries a bare number, so it must be parsed before
             * times are compared.
             */
            public String ts;

            public static class ContentBean {
                /**
                 * type : HELP_GUESS_INFO
                 * value : {"activityId":"96381","headImg":"","helpIndex":1,"nickname":"","helpedUserName":"","openId":"","helpStatus":""}
                 */

                public String type;
                public ValueBean value;

                public static class ValueBean {
                    /**
                     * activityId : 96381
                     * headImg :
                     * helpIndex : 1
                     * nickname :
                     * helpedUserName :
                     * openId :
                     * helpStatus :
                     */

                    public String activityId;
                    /**
                     * Empty in the sample, so code that shows it should expect empty strings as
                     * well as null.
                     */
                    public String headImg;
                    /**
                     * Declared as a String while the sample sends 1 as a number, so ordering by it
                     * needs Integer.parseInt; compared as Strings, 10 sorts before 2.
                     */
                    public String helpIndex;
                    public String nickname;
                    public String helpedUserName;
                    public String openId;
                    public String helpStatus;
                }
            }
        }
    }
}
