package com.mivaro.live2.entity.result;

import java.io.Serializable;

/** A video type filter (e.g. highlights, replay). */
public class VideoType implements Serializable {
    public String type;
    public String typeName;
    /** 1 marks the selected entry, 0 the others. */
    public int flag;
    public String videoFlag;
}
