package com.mivaro.live.entity.result;

import java.util.List;

public class CashGrabRedBagEntity {
    public String rewardMoney;
    public String secureCode;
}
