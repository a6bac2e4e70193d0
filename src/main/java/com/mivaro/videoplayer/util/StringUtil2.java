package com.mivaro.videoplayer.util;

/** Text checks. */
public class StringUtil2 {

    private StringUtil2() {
    }

    /** True for a text of at least one character. */
    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }
}
