package com.pp.sports.utils;

import android.os.SystemClock;

/**
 * Drops repeated taps: each check records the time of the click it lets through, and a click
 * that comes sooner than the interval after that one counts as fast.
 */
public class ClickUtils {

    private static final long DEFAULT_INTERVAL = 500L;
    private static long lastClickTime = -1L;

    private ClickUtils() {
    }

    /** True when this click comes within 500 ms of the last one let through. */
    public static boolean isFastClick() {
        return isFastClick(DEFAULT_INTERVAL);
    }

    /**
     * True when this click comes within intervalMillis of the last one let through; such a click
     * does not restart the interval. Otherwise the click is recorded and false is returned.
     */
    public static synchronized boolean isFastClick(long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime >= 0 && now - lastClickTime < intervalMillis) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** The same check as isFastClick() for a double tap. */
    public static boolean isFastDoubleClick() {
        return isFastClick(DEFAULT_INTERVAL);
    }

    /**
     * True when intervalMillis has passed since the last click let through, so this click is let
     * through and recorded; the opposite of isFastClick(intervalMillis).
     */
    public static boolean isIntervalPassed(long intervalMillis) {
        return !isFastClick(intervalMillis);
    }
}
