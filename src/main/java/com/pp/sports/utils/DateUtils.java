package com.pp.sports.utils;

import android.text.TextUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formatting and parsing of the date texts the servers send, in the device time zone. Parsing
 * is strict and must use the whole text; what cannot be parsed gives null (a Date) or "" (a
 * text). Without a style, a text is tried against "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm",
 * "yyyy-MM-dd", "yyyyMMdd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd" and "MM月dd日" in that order,
 * and a text of 13 or more digits is read as epoch milliseconds.
 */
public class DateUtils {

    private static final String[] PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyyMMdd",
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd", "MM月dd日"};

    /** Days of the week with their Chinese names, Sunday first as in Calendar. */
    public enum Week {
        SUNDAY("周日"), MONDAY("周一"), TUESDAY("周二"), WEDNESDAY("周三"),
        THURSDAY("周四"), FRIDAY("周五"), SATURDAY("周六");

        private final String chineseName;

        Week(String chineseName) {
            this.chineseName = chineseName;
        }

        public String getChineseName() {
            return chineseName;
        }
    }

    private DateUtils() {
    }

    // ---- parsing ----

    /** The text in the given pattern, or null. */
    public static Date parseDate(String date, String pattern) {
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(pattern)) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setLenient(false);
        String text = date.trim();
        ParsePosition pos = new ParsePosition(0);
        Date result = format.parse(text, pos);
        if (result == null || pos.getIndex() != text.length()) {
            return null;
        }
        return result;
    }

    public static Date parseDate(String date, DateStyle style) {
        return style == null ? null : parseDate(date, style.getValue());
    }

    /** The text in any of the known patterns (see the class comment), or null. */
    public static Date parseDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        String text = date.trim();
        if (text.length() >= 13 && TextUtils.isDigitsOnly(text)) {
            try {
                return new Date(Long.parseLong(text));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        for (String pattern : PATTERNS) {
            Date d = parseDate(text, pattern);
            if (d != null) {
                return d;
            }
        }
        return null;
    }

    public static Date parse(String date, DateStyle style) {
        return parseDate(date, style);
    }

    public static Date parse(String date, String pattern) {
        return parseDate(date, pattern);
    }

    public static Date stringToDate(String date) {
        return parseDate(date);
    }

    public static Date stringToDate(String date, DateStyle style) {
        return parseDate(date, style);
    }

    // ---- formatting ----

    public static String formatDate(Date date, DateStyle style) {
        if (date == null || style == null) {
            return "";
        }
        return new SimpleDateFormat(style.getValue(), Locale.getDefault()).format(date);
    }

    /** The date as "yyyy-MM-dd HH:mm:ss". */
    public static String formatDate(Date date) {
        return formatDate(date, DateStyle.YYYY_MM_DD_HH_MM_SS);
    }

    public static String formatDate(long millis, DateStyle style) {
        return formatDate(new Date(millis), style);
    }

    /** A date text in any known pattern, re-written in the style; "" when it cannot be parsed. */
    public static String formatDate(String date, DateStyle style) {
        return formatDate(parseDate(date), style);
    }

    public static String format(String date, DateStyle style) {
        return formatDate(date, style);
    }

    /** The day of the date as "yyyy-MM-dd". */
    public static String toDayString(Date date) {
        return formatDate(date, DateStyle.YYYY_MM_DD);
    }

    // ---- comparing ----

    /**
     * Compares the calendar days of two date texts: -1 when the first is an earlier day, 0 the
     * same day, 1 a later day. A text that cannot be parsed counts as earlier than any date (two
     * such texts are equal).
     */
    public static int compareDates(String first, String second) {
        Date d1 = parseDate(first);
        Date d2 = parseDate(second);
        if (d1 == null || d2 == null) {
            return d1 == null ? (d2 == null ? 0 : -1) : 1;
        }
        long k1 = dayKey(d1);
        long k2 = dayKey(d2);
        return k1 < k2 ? -1 : (k1 == k2 ? 0 : 1);
    }

    /** True when the first date text is strictly later than the second; false if either fails. */
    public static boolean isAfter(String first, String second) {
        Date d1 = parseDate(first);
        Date d2 = parseDate(second);
        return d1 != null && d2 != null && d1.after(d2);
    }

    /** The number of calendar days between the two dates, never negative; 0 if either is null. */
    public static int daysBetween(Date first, Date second) {
        if (first == null || second == null) {
            return 0;
        }
        return (int) Math.abs(epochDay(first) - epochDay(second));
    }

    public static int getIntervalDays(Date first, Date second) {
        return daysBetween(first, second);
    }

    private static long dayKey(Date date) {
        Calendar c = calendar(date);
        return c.get(Calendar.YEAR) * 10000L + (c.get(Calendar.MONTH) + 1) * 100L + c.get(Calendar.DAY_OF_MONTH);
    }

    private static long epochDay(Date date) {
        Calendar c = calendar(date);
        long millis = date.getTime() + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET);
        return Math.floorDiv(millis, 24L * 60 * 60 * 1000);
    }

    // ---- fields ----

    private static Calendar calendar(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c;
    }

    public static int getYear(Date date) {
        return date == null ? 0 : calendar(date).get(Calendar.YEAR);
    }

    /** The month, 1 to 12; 0 for null. */
    public static int getMonth(Date date) {
        return date == null ? 0 : calendar(date).get(Calendar.MONTH) + 1;
    }

    public static int getDay(Date date) {
        return date == null ? 0 : calendar(date).get(Calendar.DAY_OF_MONTH);
    }

    public static int getHour(Date date) {
        return date == null ? 0 : calendar(date).get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(Date date) {
        return date == null ? 0 : calendar(date).get(Calendar.MINUTE);
    }

    /** The weekday of a date text, or null when it cannot be parsed. */
    public static Week getWeek(String date) {
        Date d = parseDate(date);
        if (d == null) {
            return null;
        }
        return Week.values()[calendar(d).get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static Week getWeekday(String date) {
        return getWeek(date);
    }
}
