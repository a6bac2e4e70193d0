package com.mivaro.statistics.util;

/** Text helpers of the statistics views. */
public class CommonUtil {

    private CommonUtil() {
    }

    /**
     * The text cut to maxLength characters followed by "..." when longer; null gives "".
     */
    public static String getSubString(String text, int maxLength) {
        if (text == null) {
            return "";
        }
        if (text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, Math.max(0, maxLength)) + "...";
    }
}
