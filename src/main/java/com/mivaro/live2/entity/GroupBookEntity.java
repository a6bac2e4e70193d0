package com.mivaro.live2.entity;

import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.entity.result.PropertyListBean;

import java.util.List;

/** The group-buy goods of a section; code "0" is success. */
public class GroupBookEntity extends IResult {
    public String code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String goodsNo;
        public List<PropertyListBean> propertyList;
    }
}
