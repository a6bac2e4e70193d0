package com.mivaro.live.entity;

import java.io.Serializable;

/** The detail's cash red-bag activity: the room shows the bag when actId is set. */
public class InteractRedBagEntity implements Serializable {
    public String actId;
}
