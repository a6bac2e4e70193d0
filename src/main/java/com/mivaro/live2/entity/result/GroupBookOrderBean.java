package com.mivaro.live2.entity.result;

import java.util.List;
import com.android.volley.pojos.result.IResult;

public class GroupBookOrderBean extends IResult {
    public String code;
    public DataBean data;

    public static class DataBean {
        public OrdersBean orders;

        public static class OrdersBean {
            public String actOriginId;
            public String actid;
            public GoodsBean goods;
            public void size() {
                // TODO
            }

            public static class GoodsBean {
                public String rightsNo;
                public void size() {
                    // TODO
                }
            }
        }
    }
}
