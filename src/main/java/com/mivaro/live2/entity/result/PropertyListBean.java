package com.mivaro.live2.entity.result;

import java.util.List;

public class PropertyListBean {
    public String propertyNo;
    public String propertyValue;
}
