package com.mivaro.player.control;

import android.content.Context;

import com.mivaro.sport.player.config.bean.PlayerConfig;

/**
 * Gives the player its configuration.
 */
public interface PlayerFactory {

    /** The stored player configuration, or null when none is stored. */
    PlayerConfig createPlayer(Context context);
}
