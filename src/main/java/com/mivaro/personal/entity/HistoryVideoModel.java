package com.mivaro.personal.entity;

import com.mivaro.live2.entity.HistroyRealmBean;

import java.io.Serializable;

/**
 * One row of the personal page's watch history, wrapping the stored history entry.
 */
public class HistoryVideoModel implements Serializable {

    public HistroyRealmBean history;

    public HistoryVideoModel(HistroyRealmBean history) {
        this.history = history;
    }
}
