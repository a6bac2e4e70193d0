package com.mivaro.live2.entity.result;

import java.util.List;

public class RedBagBean {
    public String isCancel;
    public String matchId;
}
