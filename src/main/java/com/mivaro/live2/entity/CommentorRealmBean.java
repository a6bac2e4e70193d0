package com.mivaro.live2.entity;

import java.util.List;

public class CommentorRealmBean {
    public String commId;
    public String isPraise;
}
