/*
 * Serializable ranking of best players. Each row names a stat and holds the home and guest player
 * who leads it.
 */
package com.mivaro.statistics.modle;

import java.io.Serializable;
import java.util.List;

/**
 * desc   : 球员信息实体
 */

public class PlayersTop implements Serializable {

    public List<BestPlayer> list;

    /**
     * One ranked stat, with its name, code and the two leading players.
     */
    public static class BestPlayer implements Serializable {

        public String itemName;
        public String itemCode;
        public BestPlayerItem home;
        public BestPlayerItem guest;
    }


    public static class BestPlayerItem implements Serializable {

        public String value;
        public String name;
        public String playerNum;
        public String logo;
        public String positionName;
        public String popShowFlag;
    }
}
