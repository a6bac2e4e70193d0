package com.mivaro.sports.module_live_services.service.actions;

import android.content.Context;

import java.util.Date;

/**
 * Reservations of programmes and matches.
 */
public interface SubscribeActions {

    /** Reserves the programme (channel category, match url, title pageName) starting at finishDate. */
    void subscribeWithTime(Context context, String category, String url, String pageName, Date finishDate, SubscribeCallback callback);

    boolean isSubscribed(Context context, String pageName);

    void subscribe(Context context, String pageName, SubscribeCallback callback);

    interface SubscribeCallback {
        void onSuccess();

        void onFailure(Throwable e);
    }
}
