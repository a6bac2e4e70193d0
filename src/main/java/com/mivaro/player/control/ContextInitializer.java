package com.mivaro.player.control;

import android.content.Context;

/**
 * Opens the feedback screen from the player.
 */
public interface ContextInitializer {

    void init(Context context);
}
