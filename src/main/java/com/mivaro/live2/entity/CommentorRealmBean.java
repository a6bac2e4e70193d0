package com.mivaro.live2.entity;

/** Cached praise state of a commentator, keyed by commId. */
public class CommentorRealmBean {
    public String commId;
    public String isPraise;
}
