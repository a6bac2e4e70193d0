package com.mivaro.live2.entity.result;

import java.util.List;

public class VideoType {
    public String flag;
    public String type;
    public String typeName;
    public String videoFlag;
}
