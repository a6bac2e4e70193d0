/*
 * An activity response whose data wraps a couponPerView holding grantCount as a String; the sample
 * value 10 must be parsed before arithmetic.
 */
package com.mivaro.live2.entity;

import com.android.volley.pojos.result.IResult;

/**
 * 活动返回实体类
 */

public class MemberFieldCardEntity extends IResult {
    /**
     * retCode : 0000
     * data : {"couponPerView":{"grantCount":"10"}}
     */

    public String retCode;
    public DataBean data;

    public static class DataBean {
        /**
         * couponPerView : {"grantCount":"10"}
         */

        public CouponPerView couponPerView;
    }

    /**
     * Static, so it can be built without a MemberFieldCardEntity.
     */
    public static class CouponPerView {
        /**
         * grantCount : 10
         */

        public String grantCount;
    }
}
