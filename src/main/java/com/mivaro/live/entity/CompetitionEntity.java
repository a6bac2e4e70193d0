package com.mivaro.live.entity;

import java.io.Serializable;

public class CompetitionEntity implements Serializable {
    public String competitionId;
    public String competitionName;
    public String competitionLogo;
    /** Passed through to the list row untouched; no screen reads its fields. */
    public Object adInfo;
}
