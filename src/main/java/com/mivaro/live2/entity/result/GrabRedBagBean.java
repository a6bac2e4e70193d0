package com.mivaro.live2.entity.result;

/** Cached reward state of a red-bag activity. */
public class GrabRedBagBean {
    public String activityid;
    public String isReward;
}
