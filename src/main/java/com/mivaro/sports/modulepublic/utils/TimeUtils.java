package com.mivaro.sports.modulepublic.utils;

import android.text.TextUtils;

import com.mivaro.baseui.util.TimeUtil;
import com.mivaro.sports.modulepublic.timing.ServerClock;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Display texts of times. */
public class TimeUtils {

    private TimeUtils() {
    }

    /** Seconds as "HH:mm:ss"; negative counts as 0. */
    public static String formatHms(long seconds) {
        long s = Math.max(0L, seconds);
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, (s % 3600) / 60, s % 60);
    }

    private static String pattern(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    private static Date toDate(String time) {
        long millis = TimeUtil.parseTime(time);
        return millis < 0 ? null : new Date(millis);
    }

    /** A start time text as "HH:mm", "" when it cannot be read. */
    public static String formatHourMinuteText(String time) {
        Date date = toDate(time);
        return date == null ? "" : pattern(date, "HH:mm");
    }

    /** The same as formatHourMinuteText. */
    public static String formatTime(String time) {
        return formatHourMinuteText(time);
    }

    /**
     * A start time against now (each a date text or epoch milliseconds): "今天 HH:mm",
     * "明天 HH:mm" or "昨天 HH:mm" near today, "MM/dd HH:mm" in the same year, else
     * "yyyy/MM/dd HH:mm". "" when the start cannot be read; an unreadable now is the server time.
     */
    public static String formatScheduleTimeSlash(String startTime, String now) {
        Date start = toDate(startTime);
        if (start == null) {
            return "";
        }
        Date current = toDate(now);
        if (current == null) {
            current = new Date(ServerClock.getInstance().getServerTime());
        }
        int days = dayDiff(current, start);
        String hm = pattern(start, "HH:mm");
        if (days == 0) {
            return "今天 " + hm;
        } else if (days == 1) {
            return "明天 " + hm;
        } else if (days == -1) {
            return "昨天 " + hm;
        }
        Calendar a = Calendar.getInstance();
        a.setTime(current);
        Calendar b = Calendar.getInstance();
        b.setTime(start);
        if (a.get(Calendar.YEAR) == b.get(Calendar.YEAR)) {
            return pattern(start, "MM/dd HH:mm");
        }
        return pattern(start, "yyyy/MM/dd HH:mm");
    }

    /** Calendar days from the first date to the second. */
    static int dayDiff(Date from, Date to) {
        Calendar a = Calendar.getInstance();
        a.setTime(from);
        Calendar b = Calendar.getInstance();
        b.setTime(to);
        long fa = Date.UTC(a.get(Calendar.YEAR) - 1900, a.get(Calendar.MONTH), a.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        long fb = Date.UTC(b.get(Calendar.YEAR) - 1900, b.get(Calendar.MONTH), b.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        return (int) ((fb - fa) / (24L * 60 * 60 * 1000));
    }

    /**
     * How long ago a time (epoch milliseconds) was against the server time: "刚刚" under a
     * minute, "N分钟前" under an hour, "N小时前" under a day, "昨天" for the day before, else
     * "MM-dd" ("yyyy-MM-dd" in another year).
     */
    public static String formatRelativeDate(long millis) {
        long now = ServerClock.getInstance().getServerTime();
        long diff = now - millis;
        if (diff < 60 * 1000L) {
            return "刚刚";
        } else if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        } else if (diff < 24 * 60 * 60 * 1000L) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        Date date = new Date(millis);
        Date current = new Date(now);
        if (dayDiff(current, date) == -1) {
            return "昨天";
        }
        Calendar a = Calendar.getInstance();
        a.setTime(current);
        Calendar b = Calendar.getInstance();
        b.setTime(date);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) ? pattern(date, "MM-dd") : pattern(date, "yyyy-MM-dd");
    }

    /** formatRelativeDate of a time text; "" when it cannot be read. */
    public static String formatRelativeDate(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        long millis = TimeUtil.parseTime(time);
        return millis < 0 ? "" : formatRelativeDate(millis);
    }
}
