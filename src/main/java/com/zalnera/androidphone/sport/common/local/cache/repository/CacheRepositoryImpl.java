/*
 * Implements CacheRepository by passing each call to static AppointmentDao methods; the Context
 * parameters are not used. Writes turn the DAO's boolean into onSuccess or onError with an empty
 * Throwable, so callers get no failure detail.
 */
package com.zalnera.androidphone.sport.common.local.cache.repository;

import android.content.Context;

import com.zalnera.androidphone.sport.common.local.cache.ResultCallback;
import com.zalnera.androidphone.sport.common.local.cache.model.CacheEntry;
import com.zalnera.androidphone.sport.common.local.cache.factory.EntryFactory;
import com.mivaro.cache.AppointmentDao;

import java.util.Date;
import java.util.List;

import rx.Observable;

public class CacheRepositoryImpl implements CacheRepository {

    @Override
    public void addReservation(Context context, String key, Date date, ResultCallback callback) {
        // Runs on the calling thread, so the callback fires before addReservation returns.
        if (AppointmentDao.saveAppointment(EntryFactory.createEntry(key, date))) {
            callback.onSuccess();
        } else {
            callback.onError(new Throwable());
        }
    }

    @Override
    public void removeReservation(Context context, String key, ResultCallback callback) {
        if (AppointmentDao.cancelAppointment(key)) {
            callback.onSuccess();
        } else {
            callback.onError(new Throwable());
        }
    }

    @Override
    public CacheEntry query(Context context, String key) {
        return AppointmentDao.queryAppointment(key);
    }

    @Override
    public Observable<List<CacheEntry>> getAllEntries() {
        // listAppointments runs when getAllEntries is called, not on subscription; the Observable
        // emits that single list and then completes.
        return Observable.just(AppointmentDao.listAppointments());
    }
}
