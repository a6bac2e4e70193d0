/*
 * Contract for a statistics panel view: it receives a refreshed list of statistics items and
 * exposes the MatchActionEntity that holds the statistics data.
 */
package com.mivaro.statistics.view;

import com.mivaro.live.entity.MatchActionEntity;
import com.mivaro.statistics.modle.StatisticsItemBaseModle;

import java.util.ArrayList;

public interface IStatisticsView extends IScaleWindowRightContentView {

    /**
     * 刷新数据的方法
     */
    void onRefreshData(ArrayList<StatisticsItemBaseModle> statisticsLists);


    /**
     * 获取统计数据MatchActionEntity
     */
    MatchActionEntity getMatchActionEntity();
}
