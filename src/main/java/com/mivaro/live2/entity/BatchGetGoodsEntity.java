package com.mivaro.live2.entity;

import java.util.List;
import com.android.volley.pojos.result.IResult;

public class BatchGetGoodsEntity extends IResult {
    public String code;
    public DataBean data;

    public static class DataBean {
        public GoodsBean goodsList;

        public static class GoodsBean {
            public void size() {
                // TODO
            }
        }
    }
}
