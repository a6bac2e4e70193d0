package com.mivaro.live2.entity.result;

import java.util.List;

public class AdInfo {
    public String CREATOR;
}
