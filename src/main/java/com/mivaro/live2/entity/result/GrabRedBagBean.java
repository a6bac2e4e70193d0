package com.mivaro.live2.entity.result;

import java.util.List;

public class GrabRedBagBean {
    public String activityid;
    public String isReward;
}
