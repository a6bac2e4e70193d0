/*
 * Plain data holder for gift rain results: a route link plus separate cash and physical gift
 * lists, and either list may be null.
 */
package com.mivaro.live2.entity.result;

import com.mivaro.live2.entity.GiftRainCashEntity;
import com.mivaro.live2.entity.GiftRainRewardEntity;

import java.util.List;

public class GiftRecordData {
    /**
     * 我的物品路由链接
     */
    public String myGiftRoute;

    /**
     * 现金礼品列表
     */
    public List<GiftRainCashEntity> cashList;

    /**
     * 实物礼品列表
     */
    public List<GiftRainRewardEntity> rewardList;
}
