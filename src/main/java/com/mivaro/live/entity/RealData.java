package com.mivaro.live.entity;

import java.util.List;

public class RealData {
    public String requestUrl;
    public String showFlag;
}
