/*
 * A list of group-buy orders: a code and a message, plus one DataBean per group with its size,
 * progress, status, goods and rights numbers.
 */
package com.mivaro.live2.entity;

import com.android.volley.pojos.result.IResult;

import java.util.List;

public class GroupBookOrderListEntity extends IResult {

        /**
         * code : 00000
         * msg : 成功
         */
        public String code;
        public String msg;
        public List<DataBean> data;

        public static class DataBean {
        /**
         * id : 4054
         * groupNo : 100002321
         * groupNumber : 拼团3人
         * currentNumber : 2
         * endTime : 2018-04-09 02:55:08
         * goodsNo : 11000232647
         * groupStatus : 0
         * createTime : 2018-04-07 02:55:08
         * rightsNo : 3000000087
         */

        public String id;
        public String groupNo;
        public String groupStatus;
        public String groupNumber;
        /**
         * Every field is a String, so currentNumber must be parsed before it is compared with a
         * group size; in the sample, groupNumber is text rather than a bare count.
         */
        public String currentNumber;
        public String endTime;
        public String goodsNo;
        public String rightsCategory;
        public String createTime;
        public String rightsNo;

        }

}
