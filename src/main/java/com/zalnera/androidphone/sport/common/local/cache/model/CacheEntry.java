/*
 * Holds one cache record as a key and its creation time; both fields start null until the setters
 * run.
 */
package com.zalnera.androidphone.sport.common.local.cache.model;

import java.util.Date;

public class CacheEntry {

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    private String key;
    private Date createTime;

}
