package com.mivaro.live2.entity.result;

/** Cached state of a red bag the user closed or opened, keyed by giftId. */
public class GrabCancelRedBagBean {
    public String giftId;
    public String isShow;
    public String isOperate;
}
