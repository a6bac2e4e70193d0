package com.mivaro.live.entity;

import java.io.Serializable;

/**
 * One competition row of the competition list, built from the competition and its match count.
 * matchNum and showText stay null when no count came for the competition.
 */
public class CompetitionListItem implements Serializable {
    public String competitionId;
    public String competitionName;
    public String competitionLogo;
    public Object adInfo;
    public String matchNum;
    public String showText;
    public String matchListFlag;
    public String rankJumpUrl;
    public String videoHistoryFlag;
}
