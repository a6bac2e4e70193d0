/*
 * Groups basketball match data: competition fields, a live score, host-versus-guest player
 * comparison lists, and team statistic rows typed by MatchActionEntity.
 */
package com.mivaro.live2.entity;

import com.mivaro.live.entity.MatchActionEntity;

import java.io.Serializable;
import java.util.List;

public class BasketballInfo implements Serializable{
    public String matchField;
    public String competitionId;
    public String competitionName;
    public RealSpecificScore realSpecificScore;
    public List<PlayerInfoComparsion> realPlayerBestData;
    public List<PlayerInfoComparsion> playerAvgData;
    public List<MatchActionEntity.TechnicalStatisticEntity2.ItemsBean> realTeamData;
}
