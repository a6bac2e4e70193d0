/*
 * Response for a VIP promotion: data holds a VipRecInfo with an image, a flag, a timestamp and a
 * jump URL, all as strings. Each nested level implements Serializable as well, so the whole result
 * can be Java-serialized.
 */
package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;

import java.io.Serializable;

public class VipPromotionResult extends BaseResult implements Serializable {

    public VipPromotionData data;

    public static class VipPromotionData implements Serializable {
        public VipRecInfo vipRecInfo;
    }

    public static class VipRecInfo implements Serializable {
        public String recImg;
        public String recFlag;
        public String invalidTimestamp;
        public String recJumpUrl;
    }
}
