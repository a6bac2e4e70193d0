package com.mivaro.live2.logic.chatroom;

import com.mivaro.live2.entity.result.TreasureBoxRewardEntity;

/**
 * Told the reward a landscape lucky draw stopped on, so the box can show it.
 */
public interface RewardListener {
    void setLuckRequstView(TreasureBoxRewardEntity rewardEntity);
}
