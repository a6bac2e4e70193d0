package com.mivaro.live2.entity.result;

/** Cached state of a match's red bag: whether the user cancelled it. */
public class RedBagBean {
    public String matchId;
    public String isCancel;
}
