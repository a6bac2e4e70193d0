package com.mivaro.live2.entity.model;

public class RewardMsgEntity {
    /**
     * Both the value and the face picture are kept as strings.
     */
    public String value;
    public String facePic;
}
