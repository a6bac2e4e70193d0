package com.mivaro.live2.entity;

import java.util.List;

public class HistoryVideoBean {
    public String channelId;
    public int id;
    public String image;
    public String index;
    public long lastPlayedPosition;
    public String pv;
    public String sectionId;
    public String title;
    public String type;
    public String url;
    public String videoId;
    public String videoLength;
    public String watchDate;
}
