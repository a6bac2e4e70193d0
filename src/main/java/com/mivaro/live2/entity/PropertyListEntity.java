package com.mivaro.live2.entity;

import java.util.List;

public class PropertyListEntity {
    public String propertyNo;
    public String propertyValue;
}
