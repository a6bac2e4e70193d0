/*
 * Reports whether a cache write succeeded; onError carries the failure.
 */
package com.zalnera.androidphone.sport.common.local.cache;

public interface ResultCallback {
    void onSuccess();

    void onError(Throwable throwable);
}
