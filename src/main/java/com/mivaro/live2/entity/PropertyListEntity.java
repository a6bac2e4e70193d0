package com.mivaro.live2.entity;

import java.io.Serializable;

/** A goods property: propertyNo names it (e.g. "PROPI" group price), propertyValue holds it. */
public class PropertyListEntity implements Serializable {
    public String propertyNo;
    public String propertyValue;
}
