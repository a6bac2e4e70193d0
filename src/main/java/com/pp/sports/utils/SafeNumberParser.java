/*
 * Every parse first runs clean(), which trims the text and maps null or blank text to null, so a
 * single check returns the default. int and long try the exact integer parse first and fall back
 * to Double.parseDouble only when it fails, checking the range before casting. float and double
 * parse directly and reject NaN.
 */
package com.pp.sports.utils;

/**
 * Number parsing that never throws: null, blank or malformed text gives the default (0 unless
 * one is passed). Surrounding blanks are trimmed; int and long also accept a decimal text and
 * drop its fraction ("12.7" gives 12).
 */
public class SafeNumberParser {

    private SafeNumberParser() {
    }

    private static String clean(String s) {
        if (s == null) {
            return null;
        }
        s = s.trim();
        return s.isEmpty() ? null : s;
    }

    public static int parseInt(String s) {
        return parseInt(s, 0);
    }

    public static int parseInt(String s, int defaultValue) {
        String t = clean(s);
        if (t == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(t);
        } catch (NumberFormatException e) {
            try {
                // Fallback for decimal text: "12.7" or "12d" gives 12.0 here and 12 after the
                // cast, and "-3.9" gives -3 because the cast cuts toward zero.
                double d = Double.parseDouble(t);
                // Without this check the cast would clamp "3e10" to Integer.MAX_VALUE; here it
                // gives the default, as do "NaN" and "Infinity".
                if (Double.isNaN(d) || d > Integer.MAX_VALUE || d < Integer.MIN_VALUE) {
                    return defaultValue;
                }
                return (int) d;
            } catch (NumberFormatException e2) {
                return defaultValue;
            }
        }
    }

    public static long parseLong(String s) {
        return parseLong(s, 0L);
    }

    public static long parseLong(String s, long defaultValue) {
        String t = clean(s);
        if (t == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(t);
        } catch (NumberFormatException e) {
            try {
                double d = Double.parseDouble(t);
                // The same range guard as in parseInt, on the long range.
                if (Double.isNaN(d) || d > Long.MAX_VALUE || d < Long.MIN_VALUE) {
                    return defaultValue;
                }
                return (long) d;
            } catch (NumberFormatException e2) {
                return defaultValue;
            }
        }
    }

    public static float parseFloat(String s) {
        return parseFloat(s, 0f);
    }

    public static float parseFloat(String s, float defaultValue) {
        String t = clean(s);
        if (t == null) {
            return defaultValue;
        }
        try {
            float f = Float.parseFloat(t);
            // The text "NaN" parses without error, so it is turned into the default here, while
            // "Infinity" passes through.
            return Float.isNaN(f) ? defaultValue : f;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double parseDouble(String s) {
        return parseDouble(s, 0d);
    }

    public static double parseDouble(String s, double defaultValue) {
        String t = clean(s);
        if (t == null) {
            return defaultValue;
        }
        try {
            double d = Double.parseDouble(t);
            return Double.isNaN(d) ? defaultValue : d;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
