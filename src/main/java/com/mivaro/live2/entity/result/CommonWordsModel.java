package com.mivaro.live2.entity.result;

import java.util.List;

public class CommonWordsModel {
    public String CREATOR;
    public String hotValue;
    public String getHotValue() {
        return hotValue;
    }
}
