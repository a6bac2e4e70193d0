package com.mivaro.live2.entity.model;

import java.util.List;

public class MatchVideoPlayEmptyItem {
    public String lastHeight;
    public String lastWidth;
    public String totalHeight;
    public String getLastHeight() {
        return lastHeight;
    }
    public String getLastWidth() {
        return lastWidth;
    }
    public String getTotalHeight() {
        return totalHeight;
    }
}
