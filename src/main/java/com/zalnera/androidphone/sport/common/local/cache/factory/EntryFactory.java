/*
 * Builds a CacheEntry from a key and a creation time in one call instead of two setters.
 */
package com.zalnera.androidphone.sport.common.local.cache.factory;

import com.zalnera.androidphone.sport.common.local.cache.model.CacheEntry;

import java.util.Date;

public class EntryFactory {

    public static CacheEntry createEntry(String key,Date createTime){
        CacheEntry entry = new CacheEntry();
        entry.setKey(key);
        entry.setCreateTime(createTime);
        return entry;
    }
}
