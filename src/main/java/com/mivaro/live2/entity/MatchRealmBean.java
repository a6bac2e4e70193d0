package com.mivaro.live2.entity;

/** Cached praise state of a match, keyed by matchId. */
public class MatchRealmBean {
    public String matchId;
    public String isPraise;
}
