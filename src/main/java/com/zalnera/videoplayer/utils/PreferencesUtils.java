/*
 * Opens the player's private SharedPreferences file by name. Changes made through getEditor take
 * effect only once the caller commits or applies that editor.
 */
package com.zalnera.videoplayer.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The player SDK's settings file ("videoplayer_preferences"). */
public class PreferencesUtils {

    static final String FILE_NAME = "videoplayer_preferences";

    private PreferencesUtils() {
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }
}
