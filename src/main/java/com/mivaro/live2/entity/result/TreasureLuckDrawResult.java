/*
 * Response for a treasure box draw. The won reward sits in data, whose nested type has the same
 * six string fields as TreasureBoxRewardEntity but does not extend BaseResult.
 */
package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;

public class TreasureLuckDrawResult extends BaseResult {

    public TreasureLuckDrawData data;

    public static class TreasureLuckDrawData {
        public String rewardId;
        public String rewardImg;
        public String rewardLink;
        public String rewardType;
        public String faceAmount;
        public String rewardName;
    }
}
