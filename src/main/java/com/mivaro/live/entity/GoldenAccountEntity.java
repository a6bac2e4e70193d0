/*
 * Response body for the user's gold balance, read through getData and getGoldCount.
 */
package com.mivaro.live.entity;

import com.android.volley.request.BaseResult;

/** The user's gold balance. */
public class GoldenAccountEntity extends BaseResult {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Primitive int, so it stays 0 when it is never set.
         */
        public int goldCount;

        public int getGoldCount() {
            return goldCount;
        }
    }
}
