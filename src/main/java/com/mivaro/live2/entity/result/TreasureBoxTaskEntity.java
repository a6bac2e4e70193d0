/*
 * Response model for one treasure box task: string fields plus the list of TreasureBoxRewardEntity
 * rewards it offers.
 */
package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;

import java.util.List;

public class TreasureBoxTaskEntity extends BaseResult {

    public String taskId;
    public String watchTime;
    public String title;
    public String hasStock;
    public List<TreasureBoxRewardEntity> rewardList;
    public String type;
}
