package com.mivaro.live2.entity;

import java.util.List;

public class ForwardVideoEntity {
    public String channel_id;
    public String duration;
    public String sloturl;
    public String title;
}
