/*
 * Response that carries reward messages: data wraps a list of RewardMsgEntity items.
 * TreasureRewardData is a non-static inner class, so each instance is tied to an enclosing result.
 */
package com.mivaro.live2.entity.result;

import com.android.volley.request.BaseResult;
import com.mivaro.live2.entity.model.RewardMsgEntity;

import java.util.List;

public class TreasureRewardMsgResult extends BaseResult {
    public TreasureRewardData data;

    public class TreasureRewardData {
        public List<RewardMsgEntity> barrageList;
    }
}
