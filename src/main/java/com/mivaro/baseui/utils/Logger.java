/*
 * Forwards debug calls to the log package's Logger, which shares this simple name.
 */
package com.mivaro.baseui.utils;

/** Debug logging, as com.mivaro.baseui.log.Logger. */
public class Logger {

    private Logger() {
    }

    public static void debug(String tag, String message) {
        com.mivaro.baseui.log.Logger.debug(tag, message);
    }
}
