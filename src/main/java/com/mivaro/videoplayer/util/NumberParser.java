package com.mivaro.videoplayer.util;

import com.pp.sports.utils.SafeNumberParser;

/** Parsing that never throws, as SafeNumberParser. */
public class NumberParser {

    private NumberParser() {
    }

    public static double parseDouble(String s) {
        return SafeNumberParser.parseDouble(s);
    }
}
