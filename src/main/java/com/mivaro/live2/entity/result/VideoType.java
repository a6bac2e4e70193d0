package com.mivaro.live2.entity.result;

import java.io.Serializable;

/** A video type filter (e.g. highlights, replay). */
public class VideoType implements Serializable {
    public String type;
    public String typeName;
    public String flag;
    public String videoFlag;
}
