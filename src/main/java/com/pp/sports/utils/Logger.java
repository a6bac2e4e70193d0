/*
 * Every method hands its tag and message to android.util.Log: d, debug and log at debug level,
 * info at info level, e and error at error level, each message first passed through msg.
 */
package com.pp.sports.utils;

import android.util.Log;

/** Logcat with a null-safe message. */
public class Logger {

    /**
     * Protected so that subclasses can extend it.
     */
    protected Logger() {
    }

    protected static String msg(String message) {
        return message == null ? "null" : message;
    }

    public static void d(String tag, String message) {
        Log.d(tag, msg(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, msg(message));
    }

    public static void log(String tag, String message) {
        Log.d(tag, msg(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, msg(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, msg(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, msg(message));
    }
}
