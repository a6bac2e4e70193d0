package com.mivaro.live.entity.result;

import java.io.Serializable;

/** What the user caught from a cash red bag. */
public class CashGrabRedBagEntity implements Serializable {
    public String rewardMoney;
    public String secureCode;
}
