package com.mivaro.live2.entity.model;

import java.io.Serializable;

/**
 * Filler row below the match video list: the height there is to fill and the size of the last
 * video, from which the row works out how much room the player takes.
 */
public class MatchVideoPlayEmptyItem implements Serializable {
    private final int totalHeight;
    private final int lastHeight;
    private final int lastWidth;

    /** The video size is given width first, e.g. (h, 1920, 1080) for a 16:9 video. */
    public MatchVideoPlayEmptyItem(int totalHeight, int lastWidth, int lastHeight) {
        this.totalHeight = totalHeight;
        this.lastHeight = lastHeight;
        this.lastWidth = lastWidth;
    }

    public int getTotalHeight() {
        return totalHeight;
    }

    public int getLastHeight() {
        return lastHeight;
    }

    public int getLastWidth() {
        return lastWidth;
    }
}
