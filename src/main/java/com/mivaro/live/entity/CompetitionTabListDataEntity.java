/*
 * Holds the competition tab data as two flat lists instead of a nested tree. Categories come in
 * itemList and competitions in competitionList, and the two are tied together only by a shared
 * itemId string.
 */
package com.mivaro.live.entity;

import java.io.Serializable;
import java.util.List;

/** Categories (itemList) and the competitions that point at them by itemId. */
public class CompetitionTabListDataEntity implements Serializable {
    public List<ItemListBean> itemList;
    public List<CompetitionListBean> competitionList;

    public static class ItemListBean implements Serializable {
        public String itemId;
        public String itemName;
    }

    public static class CompetitionListBean implements Serializable {
        /**
         * Matches the itemId of an ItemListBean; this is the only link between a competition and
         * its category.
         */
        public String itemId;
        public String competitionId;
        public String competitionName;
        public String competitionLogo;
        public TapsBean taps;

        /**
         * The competition's tab switches and rank link, kept in their own object rather than on
         * the competition.
         */
        public static class TapsBean implements Serializable {
            public String matchListFlag;
            public String rankJumpUrl;
            public String videoHistoryFlag;
        }
    }
}
