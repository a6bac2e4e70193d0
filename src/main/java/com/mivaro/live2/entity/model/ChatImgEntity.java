package com.mivaro.live2.entity.model;

/** An image sent in chat, with its pixel size. */
public class ChatImgEntity {
    public String url;
    public int width;
    public int height;
}
