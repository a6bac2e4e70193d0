/*
 * Both overloads pass their input straight to TimeUtils.formatRelativeDate, which alone decides
 * the text and what empty input gives.
 */
package com.mivaro.sports.modulepublic.utils;

/** Comment times as relative texts (see TimeUtils.formatRelativeDate). */
public class TimeFormatUtils {

    private TimeFormatUtils() {
    }

    public static String formatTime(String time) {
        return TimeUtils.formatRelativeDate(time);
    }

    public static String formatTime(long millis) {
        return TimeUtils.formatRelativeDate(millis);
    }
}
