package com.mivaro.live2.entity;

/** Header row of the lineup list: a title and the two team names. */
public class MatchLineupHeadItem {
    public String title;
    public String hostName;
    public String guestName;
}
