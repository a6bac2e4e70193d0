/*
 * Holds one SharedPreferences handle on a private file, tied to the application context it was
 * built from; strings read back as "" when missing and are written with apply.
 */
package com.mivaro.videoplayer.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The player's settings file ("sport_player_preferences"). */
public class SportPreferences {

    static final String FILE_NAME = "sport_player_preferences";

    private static SportPreferences instance;

    private final SharedPreferences prefs;

    private SportPreferences(Context context) {
        prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SportPreferences getInstance(Context context) {
        Context app = context.getApplicationContext();
        // The identity check builds a new instance when getApplicationContext returns a different
        // object from the one stored.
        if (instance == null || instance.appContext != app) {
            instance = new SportPreferences(app);
            instance.appContext = app;
        }
        return instance;
    }

    private Context appContext;

    /** The stored text, "" when missing. */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes the file in the background.
        prefs.edit().putString(key, value).apply();
    }
}
