package com.mivaro.live.entity;

import java.io.Serializable;

public class CompetitionMatchNumEntity implements Serializable {
    public String competitionId;
    public String matchNum;
    public String showText;
}
