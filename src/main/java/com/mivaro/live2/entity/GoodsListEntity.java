package com.mivaro.live2.entity;

import java.io.Serializable;
import java.util.List;

/** One goods item; rightsNo is the section id it sells, prices are decimal strings. */
public class GoodsListEntity implements Serializable {
    public String rightsNo;
    public String price;
    public String originPrice;
    public List<PropertyListEntity> propertyList;
}
