package com.mivaro.live2.entity.model;

import java.util.List;

public class ChatImgEntity {
    public int height;
    public String url;
    public int width;
}
