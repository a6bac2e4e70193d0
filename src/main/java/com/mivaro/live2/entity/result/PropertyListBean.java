package com.mivaro.live2.entity.result;

import java.io.Serializable;

/** A goods property of a group buy: propertyNo names it (e.g. "PROPH" group size). */
public class PropertyListBean implements Serializable {
    public String propertyNo;
    public String propertyValue;
}
