package com.mivaro.live2.entity;

import com.android.volley.pojos.result.IResult;

import java.util.List;

/** The goods (prices and group-buy properties) of a batch of sections; code "0" is success. */
public class BatchGetGoodsEntity extends IResult {
    public String code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public List<GoodsListEntity> goodsList;
    }
}
