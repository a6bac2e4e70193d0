/*
 * Response body for a player's statistics: the inherited result fields plus a data block with the
 * player's base profile, labelled groups of match statistics, a flat list of statistic rows and a
 * URL string.
 */
package com.mivaro.live2.entity;

import com.android.volley.request.BaseResult;

import java.util.List;

public class PlayerStatEntity extends BaseResult {

    public DataBean data;

    public static class DataBean {

        public BaseDataBean baseData;
        /**
         * Each entry pairs a label with its own list of statistic rows.
         */
        public List<MatchDataBean> matchData;
        public List<PlayerDataEntity> matchDataShare;
        public String url;

        public static class BaseDataBean {

            public String countryLogo;
            public String countryName;
            public String playerAge;
            public int playerId;
            public String playerLogo;
            public String playerName;
            public String playerNum;
            public String positionName;
            public String teamName;
        }

        public static class MatchDataBean {
            public String label;
            public List<PlayerDataEntity> list;
        }

    }
}
