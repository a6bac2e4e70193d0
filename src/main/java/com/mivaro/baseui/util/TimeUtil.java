package com.mivaro.baseui.util;

import android.text.TextUtils;

import com.pp.sports.utils.DateUtils;

import java.util.Date;

/** Server time texts against the device clock. */
public class TimeUtil {

    private TimeUtil() {
    }

    /**
     * Epoch milliseconds of a time text: digits are seconds (up to 10 digits) or milliseconds,
     * other texts a date DateUtils.parseDate reads. -1 when it cannot be read.
     */
    public static long parseTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return -1L;
        }
        String text = time.trim();
        if (TextUtils.isDigitsOnly(text) && text.length() > 0 && text.length() <= 18) {
            long value = Long.parseLong(text);
            return text.length() <= 10 ? value * 1000L : value;
        }
        Date date = DateUtils.parseDate(text);
        return date == null ? -1L : date.getTime();
    }

    /** True when the time text is within toleranceMillis of the device clock. */
    public static boolean isTimeClose(String time, long toleranceMillis) {
        long t = parseTime(time);
        return t >= 0 && Math.abs(System.currentTimeMillis() - t) <= toleranceMillis;
    }
}
