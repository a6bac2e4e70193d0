package com.mivaro.font;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.content.LocalBroadcastManager;

/** Player helpers of the pages around the video. */
public class PlayerUtils {

    /** The local broadcast refreshPlayer sends; the player page reloads its video on it. */
    public static final String ACTION_REFRESH_PLAYER = "com.mivaro.action.REFRESH_PLAYER";

    private PlayerUtils() {
    }

    public static boolean isPortrait(Context context) {
        return context != null
                && context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Asks the player page to load its video again (after an error or a purchase). */
    public static void refreshPlayer(Context context) {
        if (context == null) {
            return;
        }
        LocalBroadcastManager.getInstance(context.getApplicationContext())
                .sendBroadcast(new Intent(ACTION_REFRESH_PLAYER));
    }
}
