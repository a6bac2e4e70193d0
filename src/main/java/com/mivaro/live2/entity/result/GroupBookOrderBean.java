package com.mivaro.live2.entity.result;

import com.android.volley.pojos.result.IResult;

import java.util.List;

/** The user's group-buy orders; code "0" is success. Each order lists the goods it bought. */
public class GroupBookOrderBean extends IResult {
    public String code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public List<OrdersBean> orders;

        public static class OrdersBean {
            public String actid;
            public String actOriginId;
            public List<GoodsBean> goods;

            /** rightsNo is the section id the goods unlock. */
            public static class GoodsBean {
                public String rightsNo;
            }
        }
    }
}
