/*
 * One collected gift rain reward: name, picture, time, amount and unit.
 */
package com.mivaro.live2.entity;

public class GiftRainRewardEntity {
        public String rewardName;
        public String rewardPicture;
        public String collectTime; //时间
        public String parValue; //收集数量
        public String unit; //数量单位
}
