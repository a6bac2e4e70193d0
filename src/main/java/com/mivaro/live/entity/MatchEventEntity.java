package com.mivaro.live.entity;

import java.io.Serializable;

/** Match events (statistics, timeline, basketball data); shown when showFlag is "1". */
public class MatchEventEntity implements Serializable {
    public String showFlag;
    public MatchActionEntity data;
}
