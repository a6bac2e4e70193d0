/*
 * Static forwards to SafeNumberParser for int, long and double text. The private constructor keeps
 * the class from being instantiated.
 */
package com.zalnera.videoplayer.utils;

import com.pp.sports.utils.SafeNumberParser;

/** Parsing that never throws, as SafeNumberParser (0 for bad input). */
public class ParseUtil {

    private ParseUtil() {
    }

    public static int parseInt(String s) {
        return SafeNumberParser.parseInt(s);
    }

    public static long parseLong(String s) {
        return SafeNumberParser.parseLong(s);
    }

    public static double parseDouble(String s) {
        return SafeNumberParser.parseDouble(s);
    }
}
