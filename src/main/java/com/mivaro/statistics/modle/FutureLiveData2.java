/*
 * Serializable holder for a dynamic stats block: an id, a show flag and a list of display entries.
 */
package com.mivaro.statistics.modle;

import java.io.Serializable;
import java.util.List;

/**
 * 后期动态数据实体2
 */

public class FutureLiveData2 implements Serializable {

    public String futureLiveId;//id
    public String showFlag;//是否显示标记
    public List<ShowStatItems> showStatItems;//显示数据

    public static class TopPlayerItem implements Serializable{
        public String itemName;//数据名
        public String playerName;//球员名
        public String playerValueStr;
        public String teamFlag;
    }

    public static class StatItem implements Serializable{
        public String itemName;//数据名
        public String homeValue;//主队
        public String guestValue;//客队
        public String showType;//展示类型
    }

    /**
     * An entry carries slots for both a team stat row and a top-player row, and its type field
     * says how it is shown.
     */
    public static class ShowStatItems implements Serializable{
        public String type;//展示类型
        public StatItem statItem;
        public TopPlayerItem topPlayerItem;
    }
}
