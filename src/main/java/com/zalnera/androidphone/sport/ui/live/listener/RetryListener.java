package com.zalnera.androidphone.sport.ui.live.listener;

/** Asked to load again after a failed or empty load. */
public interface RetryListener {
    void onRetry();
}
