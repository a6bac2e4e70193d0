/*
 * Response model for one treasure box reward; every field, the face amount included, is kept as a
 * string.
 */
package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;

public class TreasureBoxRewardEntity extends BaseResult {

    public String rewardId;
    public String rewardImg;
    public String rewardLink;
    public String rewardType;
    public String faceAmount;
    public String rewardName;
}
