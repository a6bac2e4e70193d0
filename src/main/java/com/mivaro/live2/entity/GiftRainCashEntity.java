/*
 * A gift rain cash packet: ids, a status string, a time limit, a share url and amounts, all held
 * as Strings.
 */
package com.mivaro.live2.entity;

public class GiftRainCashEntity {
        public String userGiftId;
        public String leftTime;//限时
        public String giftStatus;//0：待拆开，1：已拆开
        public String shareUrl; //分享地址
        public String giftId;
        public String amount; //金额
        public String unpackAmount; //已领取总金额
        public String unit; //元
}
