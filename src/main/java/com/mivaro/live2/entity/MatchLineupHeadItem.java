package com.mivaro.live2.entity;

import java.util.List;

public class MatchLineupHeadItem {
    public String guestName;
    public String hostName;
    public String title;
}
