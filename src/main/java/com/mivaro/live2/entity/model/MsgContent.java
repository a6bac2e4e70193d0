package com.mivaro.live2.entity.model;

import java.util.List;

public class MsgContent {
    public String type;
    public PropInfo value;
}
