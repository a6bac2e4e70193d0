package com.mivaro.live.entity;

import java.util.List;

public class MatchEventEntity {
    public DataBean data;
    public String showFlag;

    public static class DataBean {
    }
}
