package com.mivaro.live2.entity;

import java.io.Serializable;
import java.util.Date;

/** One entry of the watch history; type 1 is a live section, 0 a video on demand. */
public class HistoryVideoBean implements Serializable {
    public int id;
    public String channelId;
    public String image;
    public String index;
    public long lastPlayedPosition;
    public String pv;
    public String sectionId;
    public String title;
    public int type;
    public String url;
    public String videoId;
    public String videoLength;
    public Date watchDate;
}
