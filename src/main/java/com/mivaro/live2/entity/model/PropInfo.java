package com.mivaro.live2.entity.model;

import java.util.List;

public class PropInfo {
    public int count;
    public String from;
    public String gold;
    public String isPromotion;
    public String propIcon;
    public String propId;
    public String propName;
    public String to;
}
