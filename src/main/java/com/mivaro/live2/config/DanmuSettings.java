/*
 * Static accessors for danmu display settings, a free-prop flag and a red pocket record, all kept
 * through PreferenceStore under fixed keys. Each getter pairs with a setter on the same key, so a
 * value written by one is what the other returns. The Context parameters are never read; storage
 * goes through PreferenceStore's static methods. The keyboard height keys are declared but no
 * method here uses them.
 */
package com.mivaro.live2.config;

import android.content.Context;

import com.pp.sports.utils.PreferenceStore;

public class DanmuSettings {
    private static final String DANMU_TOGGLE_KEY = "DANMU_TOGGLE_STATUS";
    private static final String HAD_FREE_PROP_KEY = "HAD_FREE_PROP";
    private static final String KEYBOARD_HEIGHT_KEY = "KEYBOARD_HEIGHT";
    private static final String LANDSCAPE_KEYBOARD_HEIGHT_KEY = "LANDSCAPE_KEYBOARD_HEIGHT";

    /**
     * Returns whatever boolean is stored under the toggle key; the value before any write comes
     * from PreferenceStore's own default.
     */
    public static boolean isDanmuOpen(Context context) {
        return PreferenceStore.getBoolean(DANMU_TOGGLE_KEY);
    }

    public static void setDanmuOpen(Context context, boolean isOpen) {
        PreferenceStore.putBoolean(DANMU_TOGGLE_KEY, isOpen);
    }

    public static boolean hasFreeProp(Context context) {
        return PreferenceStore.getBoolean(HAD_FREE_PROP_KEY);
    }

    public static void setHadFreeProp(Context context, boolean isOpen) {
        PreferenceStore.putBoolean(HAD_FREE_PROP_KEY, isOpen);
    }

    /**
     * Keys for the numeric settings below, each read with its own default until a value is stored.
     */
    private static String danmuLineKey = "DANMU_LINE";
    private static String danmuSizeKey = "DANMU_SIZE";
    private static String danmuAlphaKey = "DANMU_ALPHA";
    private static String danmuSpeedKey = "DANMU_SPEED";
    private static String redPocketKey = "RED_POCKET";

    /**
     * Defaults to 3 lines when nothing is stored; the setter stores any int without a range check.
     */
    public static int getDanmuLine(Context context) {
        return PreferenceStore.getInt(danmuLineKey, 3);
    }
    public static void setDanmuLine(Context context,int danmuLine) {
        PreferenceStore.putInt(danmuLineKey,danmuLine);
    }

    /**
     * Defaults to size 4.
     */
    public static int getDanmuSize(Context context) {
        return PreferenceStore.getInt(danmuSizeKey, 4);
    }
    public static void setDanmuSize(Context context,int danmuSize) {
        PreferenceStore.putInt(danmuSizeKey,danmuSize);
    }

    /**
     * Defaults to an alpha of 80.
     */
    public static int getDanmuAlpha(Context context) {
        return PreferenceStore.getInt(danmuAlphaKey, 80);
    }
    public static void setDanmuAlpha(Context context,int danmuAlpha) {
        PreferenceStore.putInt(danmuAlphaKey,danmuAlpha);
    }

    /**
     * Defaults to a speed of 30.
     */
    public static int getDanmuSpeed(Context context) {
        return PreferenceStore.getInt(danmuSpeedKey, 30);
    }
    public static void setDanmuSpeed(Context context,int danmuSpeed) {
        PreferenceStore.putInt(danmuSpeedKey,danmuSpeed);
    }

    /**
     * The messageid argument is not used: this returns the single stored string, or "" if none.
     */
    public static String getRedPocket(String messageid) {
        return PreferenceStore.getString(redPocketKey,"");
    }
    /**
     * A null messageid is ignored; any other value replaces the stored string.
     */
    public static void setRedPocket(String messageid) {
        if (messageid != null) {
            // Strings longer than 2000 characters keep their tail from index 1000. For example, a
            // 2500-character string is stored as its last 1500 characters.
            if (messageid.length() > 2000) {
                messageid = messageid.substring(1000);
            }
            PreferenceStore.putString(redPocketKey,messageid);
        }
    }
}
