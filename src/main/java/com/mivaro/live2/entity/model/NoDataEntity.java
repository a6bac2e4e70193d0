package com.mivaro.live2.entity.model;

import java.util.List;

public class NoDataEntity {
    public String flag;
}
