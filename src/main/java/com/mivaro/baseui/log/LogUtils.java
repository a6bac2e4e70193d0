/*
 * Static pass-through with no instances: log goes to Logger.log, debug to Logger.debug.
 */
package com.mivaro.baseui.log;

/** Debug logging, as Logger. */
public class LogUtils {

    private LogUtils() {
    }

    public static void log(String tag, String message) {
        Logger.log(tag, message);
    }

    public static void debug(String tag, String message) {
        Logger.debug(tag, message);
    }
}
