package com.mivaro.live2.entity;

import java.util.List;

public class GoodsListEntity {
    public String originPrice;
    public String price;
    public List<PropertyListEntity> propertyList;
    public String rightsNo;
}
