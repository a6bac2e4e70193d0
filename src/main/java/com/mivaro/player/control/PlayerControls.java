package com.mivaro.player.control;

import android.view.View;

/**
 * The player's control bar, which takes extra buttons.
 */
public interface PlayerControls {

    void addControlButton(View button, int position);
}
