/*
 * Stand-in for com.andview.refreshview.utils.LogUtils of XRefreshView 3.x (not served): its
 * error log line, written to the Android log.
 */
package com.andview.refreshview.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "XRefreshView";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
