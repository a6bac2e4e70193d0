package com.zalnera.androidphone.sport.common.local.cache.repository;

import android.content.Context;

import com.zalnera.androidphone.sport.common.local.cache.ResultCallback;
import com.zalnera.androidphone.sport.common.local.cache.model.CacheEntry;

import java.util.Date;
import java.util.List;

import rx.Observable;

/**
 * Writes report through a callback, query returns directly, and the full list comes as an
 * Observable.
 */
public interface CacheRepository {
    void addReservation(Context context, String key, Date date, ResultCallback callback);

    void removeReservation(Context context, String key, ResultCallback callback);

    CacheEntry query(Context context, String key);

    Observable<List<CacheEntry>> getAllEntries();
}
