/*
 * Forwards log(tag, message) unchanged to the package's Logger.
 */
package com.mivaro.baseui.log;

/** Debug logging, as Logger.log. */
public class BaseLog {

    private BaseLog() {
    }

    public static void log(String tag, String message) {
        Logger.log(tag, message);
    }
}
