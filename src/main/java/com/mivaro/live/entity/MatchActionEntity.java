/*
 * Collects a match's action data: basketball and team info, timeline, outlinks, real-time team and
 * player data, UFC details, related matches, players top, shot map and field-local info. Two forms
 * of technical statistics coexist. statistics2 holds the full items, and buildStatistics flattens
 * them into the simpler statistics list.
 */
package com.mivaro.live.entity;

import com.mivaro.live.entity.MatchDataEntity.FieldLocalInfo;
import com.mivaro.futurelive.entity.RelatedMatch;
import com.mivaro.live.entity.livedetial.SectionInfoBean;
import com.mivaro.live.entity.livedetial.TeamInfo;
import com.mivaro.live2.entity.BasketballInfo;
import com.mivaro.live2.entity.PlayerInfoComparsion;
import com.mivaro.live2.entity.RealSpecificScore;
import com.mivaro.live2.entity.UFCDataBean;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;
import com.mivaro.statistics.modle.PlayersTop;
import com.mivaro.statistics.modle.ShotMapInfoModle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MatchActionEntity implements Serializable {

    /**
     * These two start as non-null objects; the other fields stay null until set.
     */
    public BasketballInfo basketball = new BasketballInfo();
    public TeamInfo baseinfo = new TeamInfo();
    public List<TimeLineEntity> timeline;
    public List<SectionInfoBean.VideoOutLink> outLinks;
    public List<TechnicalStatisticEntity2.ItemsBean> realTeamData;
    public List<PlayerInfoComparsion> realPlayerBestData;
    public  RealSpecificScore realSpecificScore; //UFC+真人单项比分数据对象
    public UFCDataBean ufcMatchInfo;      //UFC基本信息对象
    public TechnicalStatisticEntity2 statistics2;
    /**
     * Derived list that buildStatistics replaces. It stays null if buildStatistics was never
     * called or returned early.
     */
    public List<TechnicalStatisticEntity> statistics;

    public static class LiveMatchs implements Serializable {
        public String showFlag;
        public String ohterMatchNum;
    }

    public static class TechnicalStatisticEntity2 implements Serializable {
        public List<CatesBean> cates;
        public List<ItemsBean> items;
        public List<FutureItem> futureItems;

        public static class FutureItem implements Serializable {
            public String itemName;
            public String itemCode;
            public String homeValue;
            public String guestValue;
            public String showPercent;
            public String popShowFlag;
        }

        /**
         * code is an int, unlike the string fields used elsewhere in this class.
         */
        public static class CatesBean implements Serializable{
            public String name;
            public int code;
        }

        public static class ItemsBean implements Serializable{
            public String parentId;
            public String itemName;
            public String guestValue;
            public String showType;
            public String showPercent;
            public String homeValue;
        }
    }

    public RelatedMatch relatedMatch;
    public LiveMatchs liveMatchs;
    public PlayersTop playersTop;

    public ShotMapInfoModle shotMapInfo;

    public FieldLocalInfo fieldLocalInfo;

    /**
     * Returns early when statistics2 is null or CollectionUtils reports its items empty, and then
     * any earlier statistics list is left in place. Otherwise it builds a new list with one entry
     * per item, in the same order, copying homeValue, itemName and guestValue. So 3 items give 3
     * entries. parentId, showType and showPercent are dropped.
     */
    public void buildStatistics() {
        if (statistics2 == null
                || CollectionUtils.isCollectionEmpty(statistics2.items)) {
            return;
        }
        List<TechnicalStatisticEntity2.ItemsBean> items2 = statistics2.items;
        statistics = new ArrayList<>();
        for (int i = 0, size = items2.size(); i < size; i++) {
            TechnicalStatisticEntity2.ItemsBean item2 =  items2.get(i);
            TechnicalStatisticEntity item = new TechnicalStatisticEntity();
            item.home = item2.homeValue;
            item.name = item2.itemName;
            item.guest = item2.guestValue;
            statistics.add(item);
        }
    }

}
