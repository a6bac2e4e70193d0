/*
 * Holds the MVP ranking reply: data carries ranked users, each with a name, head image and gold as
 * a string, and mvpInfo holds the elected player's name, logo, team and his stats as item
 * name–value pairs.
 */
package com.mivaro.live2.entity;

import com.android.volley.request.BaseResult;

import java.util.List;

/** The MVP guess ranking (top entries first) and the elected MVP with his match data. */
public class LiveMVPRankEntity extends BaseResult {
    public DataBean data;

    public static class DataBean {
        public List<ListBean> list;
        public MvpInfo mvpInfo;

        public static class ListBean {
            public String username;
            public String headImg;
            /**
             * Gold is kept as the server's string; nothing here converts it to a number.
             */
            public String gold;
        }
    }

    public static class MvpInfo {
        public String playerName;
        public String playerLogo;
        public String teamName;
        public List<MvpData> mvpData;

        public List<MvpData> getMvpData() {
            return mvpData;
        }
    }

    /**
     * One stat of the MVP, kept as a name and value pair of strings, for example a label and its
     * count.
     */
    public static class MvpData {
        public String itemName;
        public String itemValue;

        public String getItemName() {
            return itemName;
        }

        public String getItemValue() {
            return itemValue;
        }
    }
}
