package com.mivaro.live2.entity.result;

/** Cached last pushed guess of a match: which guess was shown and which push carried it. */
public class PushGuessBean {
    public String matchId;
    public String showGid;
    public String pushId;
}
