package com.mivaro.live2.entity;

import java.util.List;

public class MatchRealmBean {
    public String isPraise;
    public String matchId;
}
