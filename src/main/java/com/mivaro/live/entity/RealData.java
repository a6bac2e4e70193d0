package com.mivaro.live.entity;

import java.io.Serializable;

/** Real-time match data: with showFlag "1" the detail page polls requestUrl. */
public class RealData implements Serializable {
    public String showFlag;
    public String requestUrl;
}
