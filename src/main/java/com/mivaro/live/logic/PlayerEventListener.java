/*
 * Callbacks a player reports to: play start and end, progress against duration, and a view's
 * visibility change.
 */
package com.mivaro.live.logic;

import android.view.View;

public interface PlayerEventListener {
    void onPlayEnd();

    void onPlayStart();

    void onProgressChanged(long progress, long duration);

    void onViewVisibilityChanged(View v, boolean mode);
}
