package com.mivaro.live.entity;

import java.io.Serializable;

/** How many matches a competition has, and the text shown for it. */
public class CompetitionMatchNumEntity implements Serializable {
    public String competitionId;
    public String matchNum;
    public String showText;
}
