package com.mivaro.live2.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Where each short video stopped, for resuming it: position and duration by video id, in
 * memory, the 100 most recently saved kept.
 */
public class MediaPositionCache {

    private static final int MAX_ENTRIES = 100;

    private static final Map<String, long[]> CACHE = new LinkedHashMap<String, long[]>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, long[]> eldest) {
            return size() > MAX_ENTRIES;
        }
    };

    private MediaPositionCache() {
    }

    public static synchronized void put(String videoId, long position, long duration) {
        if (videoId != null) {
            CACHE.put(videoId, new long[]{position, duration});
        }
    }

    public static synchronized boolean contains(String videoId) {
        return videoId != null && CACHE.containsKey(videoId);
    }

    /** The saved position, 0 when none. */
    public static synchronized long getPosition(String videoId) {
        long[] v = videoId == null ? null : CACHE.get(videoId);
        return v == null ? 0L : v[0];
    }

    /** The saved duration, 0 when none. */
    public static synchronized long getDuration(String videoId) {
        long[] v = videoId == null ? null : CACHE.get(videoId);
        return v == null ? 0L : v[1];
    }
}
