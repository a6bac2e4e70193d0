package com.mivaro.live.entity;

import java.io.Serializable;

/** Category header row of the competition list. */
public class CompetitionListHeaderItem implements Serializable {
    public String cateName;
}
