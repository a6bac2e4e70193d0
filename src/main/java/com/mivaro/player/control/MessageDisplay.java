package com.mivaro.player.control;

import android.content.Context;

/**
 * Opens an in-app link from the player.
 */
public interface MessageDisplay {

    void showMessage(Context context, String url);
}
