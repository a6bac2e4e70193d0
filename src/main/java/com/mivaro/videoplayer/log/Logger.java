package com.mivaro.videoplayer.log;

import android.util.Log;

/** Logcat of the player with a null-safe message. */
public class Logger {

    private Logger() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message == null ? "null" : message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message == null ? "null" : message);
    }
}
