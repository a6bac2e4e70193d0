package com.mivaro.live2.entity;

import java.io.Serializable;

/** A video related to the match (highlights, preview). */
public class ForwardVideoEntity implements Serializable {
    public String channel_id;
    public String title;
    public String sloturl;
    public String duration;
}
