/*
 * Holds one process-wide pair of lists, the current video play items and the video categories,
 * behind a lazily created singleton. Each setter replaces a list's contents in place and ignores
 * input that CollectionUtils reports as empty, so emptying a list must go through the clear
 * methods; the getters return the internal lists themselves rather than copies.
 */
package com.mivaro.live2.logic.chatroom;

import com.mivaro.live2.entity.result.MatchVideoCategory;
import com.mivaro.live2.entity.result.MatchVideoPlayListResult;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表与分类单例缓存.
 */

public class MatchVideoCache {

    private static MatchVideoCache instance;

    private List<MatchVideoPlayListResult.MatchVideoPlayItem> playItems;
    private List<MatchVideoCategory> categories;

    private MatchVideoCache() {
        playItems = new ArrayList<>();
        categories = new ArrayList<>();
    }

    public static MatchVideoCache getInstance() {
        if (instance == null) {
            instance = new MatchVideoCache();
        }
        return instance;
    }

    /**
     * An empty argument leaves the previous items in place; clear followed by addAll keeps the
     * same list object, so a reference taken earlier from getPlayItems sees the new contents.
     */
    public synchronized void setPlayItems(List<MatchVideoPlayListResult.MatchVideoPlayItem> items) {
        if (playItems == null) {
            playItems = new ArrayList<>();
        }
        if (!CollectionUtils.isCollectionEmpty(items)) {
            playItems.clear();
            playItems.addAll(items);
        }
    }

    public synchronized List<MatchVideoPlayListResult.MatchVideoPlayItem> getPlayItems() {
        return playItems;
    }

    public synchronized void clearPlayItems() {
        if (playItems != null) {
            playItems.clear();
        }
    }

    public synchronized void clearAll() {
        clearCategories();
        clearPlayItems();
    }

    public synchronized void clearCategories() {
        if (categories != null) {
            categories.clear();
        }
    }

    public synchronized List<MatchVideoCategory> getCategories() {
        return categories;
    }

    public synchronized void setCategories(List<MatchVideoCategory> categories) {
        if (this.categories == null) {
            this.categories = new ArrayList<>();
        }
        if (!CollectionUtils.isCollectionEmpty(categories)) {
            this.categories.clear();
            this.categories.addAll(categories);
        }
    }
}
