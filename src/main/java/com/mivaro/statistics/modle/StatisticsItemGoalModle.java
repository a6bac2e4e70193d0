/*
 * Statistics row of the goal info type that wraps one goal detail entity.
 */
package com.mivaro.statistics.modle;

/**
 * 技术统计进球数据
 */

public class StatisticsItemGoalModle extends StatisticsItemBaseModle{
    public StatisticsItemGoal mStatisticsItemGoal;//进球信息实体

    /**
     * The entity is stored as given; null is accepted.
     */
    public StatisticsItemGoalModle(StatisticsItemGoal pStatisticsItemGoal) {
        super(TYPE_GOAL_INFO);
        mStatisticsItemGoal = pStatisticsItemGoal;
    }


}
