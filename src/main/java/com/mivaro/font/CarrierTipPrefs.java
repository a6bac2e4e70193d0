package com.mivaro.font;

import android.content.Context;

/**
 * Whether the user dismissed the mobile-data (carrier) tip of the player by clicking it; while
 * not, the tip shows when a video plays on mobile data.
 */
public class CarrierTipPrefs {

    static final String FILE_NAME = "carrier_tip";
    static final String KEY_CLICKED = "tip_clicked";

    private CarrierTipPrefs() {
    }

    public static boolean isTipClicked(Context context) {
        return context != null && context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_CLICKED, false);
    }
}
