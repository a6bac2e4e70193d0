package com.mivaro.player.control;

import android.content.Context;

/**
 * The player's ad events: exposures (onShare) and clicks (onReport).
 */
public interface PlayerEventListener {

    void onShare(Context context, String pageName, String category);

    void onReport(Context context, String pageName, String category);
}
