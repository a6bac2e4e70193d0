package com.mivaro.live2.entity;

import java.util.List;
import com.android.volley.pojos.result.IResult;

public class GroupBookEntity extends IResult {
    public String code;
    public DataBean data;

    public static class DataBean {
        public String goodsNo;
        public List<PropertyListBean> propertyList;

        public static class PropertyListBean {
        }
    }
}
