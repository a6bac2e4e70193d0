package com.mivaro.baseui.log;

import android.util.Log;

/** Logcat with a null-safe message: the shared com.pp.sports.utils.Logger, plus i. */
public class Logger extends com.pp.sports.utils.Logger {

    private Logger() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, msg(message));
    }
}
