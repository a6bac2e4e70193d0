package com.mivaro.uploadvideo.utils;

import android.util.Log;

/** Error-level logging under the tag "LogUtil". */
public class LogUtil {

    static final String TAG = "LogUtil";

    private LogUtil() {
    }

    public static void e(String message) {
        Log.e(TAG, message == null ? "null" : message);
    }
}
