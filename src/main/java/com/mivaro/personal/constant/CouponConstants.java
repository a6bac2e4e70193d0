/*
 * Holds coupon-related shared values: one integer request code, a sign-status key, and timestamp
 * keys for three coupon kinds.
 */
package com.mivaro.personal.constant;

/**
 * Desc：优惠券相关常量累
 */
public class CouponConstants {
    public static final int REQUEST_CODE = 10010;

    public static final String NEED_SIGN_STATUS_KEY = "need_sign_status";

    public static final String CASH_COUPON_TIMESTAMP_KEY = "cashCouponTimestamp";
    public static final String WATCH_COUPON_TIMESTAMP_KEY = "watchCouponTimestamp";
    public static final String YI_GOU_COUPON_TIMESTAMP_KEY = "yiGouCouponTimestamp";
}
