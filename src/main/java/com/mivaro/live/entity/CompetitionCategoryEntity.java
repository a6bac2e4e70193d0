package com.mivaro.live.entity;

import java.io.Serializable;
import java.util.List;

/** One category of the competition list, e.g. football, with its competitions. */
public class CompetitionCategoryEntity implements Serializable {
    public String itemName;
    public List<CompetitionEntity> competitionList;
}
