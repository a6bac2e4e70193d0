/*
 * Builds the attack tactics row from a shot map. It copies each team's goal, dangerous attack and
 * shot totals when they are non-blank, otherwise keeping "0". It turns every event position into a
 * FieldPoint sized by its kind and tagged with its team. Points go into one list: home goals, home
 * danger, home shots, then the guest ones in the same order.
 */
package com.mivaro.statistics.modle;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 进攻战术分析
 */

public class StatisticsItemAttackTacticAnalysisModle extends StatisticsItemBaseModle {

    /**
     * Never null after construction. It is empty when the input or its events are missing.
     */
    public List<FieldPoint> points;
    //主队
    public String homeGoalSum = "0";
    public String homeDangerAttackSum = "0";
    public String homeShotSum = "0";
    //客队
    public String guestGoalSum = "0";
    public String guestDangerAttackSum = "0";
    public String guestShotSum = "0";

    /**
     * A null shot map leaves an empty point list and all totals at "0".
     */
    public StatisticsItemAttackTacticAnalysisModle(ShotMapInfoModle pShotMapInfoModle) {
        type = TYPE_ATTACK_TACTIC_ANALYSIS;
        points = new ArrayList<>();
        if(pShotMapInfoModle != null){
            if(pShotMapInfoModle.home != null){
                // Blank totals are skipped, so the "0" default stays.
                if(!TextUtils.isEmpty(pShotMapInfoModle.home.goalSum))
                    homeGoalSum = pShotMapInfoModle.home.goalSum;
                if(!TextUtils.isEmpty(pShotMapInfoModle.home.dangerAttackSum))
                    homeDangerAttackSum = pShotMapInfoModle.home.dangerAttackSum;
                if(!TextUtils.isEmpty(pShotMapInfoModle.home.shotSum))
                    homeShotSum = pShotMapInfoModle.home.shotSum;

                if(pShotMapInfoModle.home.event != null){
                    // A home goal at (50, 25) becomes a point at (115, 105) with width 10.
                    if(pShotMapInfoModle.home.event.goalEvent != null && pShotMapInfoModle.home.event.goalEvent.size() > 0){
                        for(ShotMapInfoModle.PointLocation pl : pShotMapInfoModle.home.event.goalEvent){
                            points.add(new FieldPoint(pl.getX(), pl.getY(), FieldPoint.TYPE_POIT_GOAL, FieldPoint.TEAM_TYPE_HOME));
                        }
                    }
                    // Dangerous attacks get width 14.
                    if(pShotMapInfoModle.home.event.dangerAttackEvent != null && pShotMapInfoModle.home.event.dangerAttackEvent.size() > 0){
                        for(ShotMapInfoModle.PointLocation pl : pShotMapInfoModle.home.event.dangerAttackEvent){
                            points.add(new FieldPoint(pl.getX(), pl.getY(), FieldPoint.TYPE_POIT_DANGER_SHOT, FieldPoint.TEAM_TYPE_HOME));
                        }
                    }
                    // Plain shots get the widest marker, 18.
                    if(pShotMapInfoModle.home.event.shotEvent != null && pShotMapInfoModle.home.event.shotEvent.size() > 0){
                        for(ShotMapInfoModle.PointLocation pl : pShotMapInfoModle.home.event.shotEvent){
                            points.add(new FieldPoint(pl.getX(), pl.getY(), FieldPoint.TYPE_POIT_SHOT, FieldPoint.TEAM_TYPE_HOME));
                        }
                    }
                }
            }
            // Mirrors the home branch, tagging every point with TEAM_TYPE_GUEST.
            if(pShotMapInfoModle.guest != null){
                if(!TextUtils.isEmpty(pShotMapInfoModle.guest.goalSum))
                    guestGoalSum = pShotMapInfoModle.guest.goalSum;
                if(!TextUtils.isEmpty(pShotMapInfoModle.guest.dangerAttackSum))
                    guestDangerAttackSum = pShotMapInfoModle.guest.dangerAttackSum;
                if(!TextUtils.isEmpty(pShotMapInfoModle.guest.shotSum))
                    guestShotSum = pShotMapInfoModle.guest.shotSum;

                if(pShotMapInfoModle.guest.event != null){
                    if(pShotMapInfoModle.guest.event.goalEvent != null && pShotMapInfoModle.guest.event.goalEvent.size() > 0){
                        for(ShotMapInfoModle.PointLocation pl : pShotMapInfoModle.guest.event.goalEvent){
                            points.add(new FieldPoint(pl.getX(), pl.getY(), FieldPoint.TYPE_POIT_GOAL, FieldPoint.TEAM_TYPE_GUEST));
                        }
                    }
                    if(pShotMapInfoModle.guest.event.dangerAttackEvent != null && pShotMapInfoModle.guest.event.dangerAttackEvent.size() > 0){
                        for(ShotMapInfoModle.PointLocation pl : pShotMapInfoModle.guest.event.dangerAttackEvent){
                            points.add(new FieldPoint(pl.getX(), pl.getY(), FieldPoint.TYPE_POIT_DANGER_SHOT, FieldPoint.TEAM_TYPE_GUEST));
                        }
                    }
                    if(pShotMapInfoModle.guest.event.shotEvent != null && pShotMapInfoModle.guest.event.shotEvent.size() > 0){
                        for(ShotMapInfoModle.PointLocation pl : pShotMapInfoModle.guest.event.shotEvent){
                            points.add(new FieldPoint(pl.getX(), pl.getY(), FieldPoint.TYPE_POIT_SHOT, FieldPoint.TEAM_TYPE_GUEST));
                        }
                    }
                }
            }
        }
    }
}
