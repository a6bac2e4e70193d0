package com.mivaro.live2.entity.model;

import java.io.Serializable;

/**
 * A prop (gift) sent in the room: what, how many, from whom to which team; gold is the unit
 * price as a decimal string.
 */
public class PropInfo implements Serializable {
    public String propId;
    public String propName;
    public String propIcon;
    public int count;
    public String gold;
    public String isPromotion;
    public String from;
    public String to;
}
