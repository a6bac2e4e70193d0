package com.mivaro.live.entity;

import java.io.Serializable;

/** A cash red-bag gift of the live room: entrance art, texts and colours, share settings. */
public class CashGiftEntity implements Serializable {
    public String actId;
    public String actDoc;
    public String actDocColor;
    public String actRuleUrl;
    public String brandLogo;
    public String docColor;
    public String entranceImg;
    public String expectMoney;
    public String expectNum;
    /** "1": the gift can be shared, under shardGiftId. */
    public String shardGiftFlag;
    public String shardGiftId;
    public String userCashUrl;
}
