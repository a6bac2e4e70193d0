/*
 * Caches video play lists, category results and video counts per string key in three maps behind a
 * lazily created singleton, and every accessor is synchronized on the instance. The put methods
 * remove the key instead of storing a result whose list is empty, so each stored entry had a
 * non-empty list when it was put.
 */
package com.mivaro.live2.logic.chatroom;

import com.mivaro.live2.entity.result.MatchVideoCategoryResult2;
import com.mivaro.live2.entity.result.MatchVideoPlayListResult;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 比赛视频列表缓存
 */

public class MatchVideoDataCache {

    private static MatchVideoDataCache instance;

    private Map<String, MatchVideoPlayListResult> playListCache;
    private Map<String, MatchVideoCategoryResult2> categoryCache;
    private Map<String, Integer> countCache;

    private MatchVideoDataCache() {
        playListCache = new HashMap<>();
        categoryCache = new HashMap<>();
        countCache = new HashMap<>();
    }

    public static MatchVideoDataCache getInstance() {
        if (instance == null) {
            instance = new MatchVideoDataCache();
        }
        return instance;
    }

    public synchronized void putPlayList(String key, MatchVideoPlayListResult playList) {
        if (playListCache == null) {
            playListCache = new HashMap<>();
        }
        // playList and its data must be non-null here, since data.list is read directly; an empty
        // list also evicts any older entry for the key.
        if(CollectionUtils.isCollectionEmpty(playList.data.list)){
            playListCache.remove(key);
        } else {
            playListCache.put(key, playList);
        }

    }

    public synchronized MatchVideoPlayListResult getPlayList(String key) {
        return playListCache == null ? null : playListCache.get(key);
    }

    public synchronized void removePlayList(String key) {
        if (playListCache != null && playListCache.containsKey(key)) {
            playListCache.remove(key);
        }
    }

    public synchronized void removeCategory(String key) {
        if (categoryCache != null && categoryCache.containsKey(key)) {
            categoryCache.remove(key);
        }
    }

    public synchronized MatchVideoCategoryResult2 getCategory(String key) {
        return categoryCache == null ? null : categoryCache.get(key);
    }

    public synchronized void putCategory(String key, MatchVideoCategoryResult2 category) {
        if(categoryCache == null) {
            categoryCache = new HashMap<>();
        }
        // Same rule as putPlayList, applied to data.stageRoundList: category and its data must be
        // non-null, and an empty list evicts the key.
        if(CollectionUtils.isCollectionEmpty(category.data.stageRoundList)) {
            categoryCache.remove(key);
        } else {
            categoryCache.put(key, category);
        }

    }

    public synchronized void putCount(String key, Integer videoCount) {
        if (countCache == null) {
            countCache = new HashMap<>();
        }
        countCache.put(key, videoCount);
    }

    public synchronized int getCount(String key) {
        // A missing key and a stored null both read as 0; for example putCount("a", null) followed
        // by getCount("a") returns 0.
        return countCache == null || countCache.get(key) == null ? 0 : countCache.get(key);
    }

    public synchronized void clearAll() {
        playListCache.clear();
        categoryCache.clear();
        countCache.clear();
    }
}
