/*
 * Three strings for sharing a cash reward: route, secure code and earned amount.
 */
package com.mivaro.live2.entity;

public class CashCommShareEntity {
        public String routeUrl;  //分享跳转地址
        public String shardSecureCode;//安全码
        public String giftTotalAmount;//已得奖励金额
}
