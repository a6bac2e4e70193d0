package com.mivaro.sports.modulepublic.utils;

/** Shortens display texts. */
public class TextClipUtils {

    private TextClipUtils() {
    }

    /**
     * The text cut to maxChars characters (code points) followed by "..." when longer; null
     * gives "".
     */
    public static String clip(String text, int maxChars) {
        if (text == null) {
            return "";
        }
        if (text.codePointCount(0, text.length()) <= maxChars) {
            return text;
        }
        return text.substring(0, text.offsetByCodePoints(0, Math.max(0, maxChars))) + "...";
    }
}
