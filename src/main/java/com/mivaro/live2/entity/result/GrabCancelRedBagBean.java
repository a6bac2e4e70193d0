package com.mivaro.live2.entity.result;

import java.util.List;

public class GrabCancelRedBagBean {
    public String giftId;
    public String isOperate;
    public String isShow;
}
