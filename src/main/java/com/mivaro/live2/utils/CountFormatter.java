/*
 * Formats a count for display, switching to units of 万 (ten thousand) from 10000 up.
 */
package com.mivaro.live2.utils;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * 数字格式化类
 *
 */
public class CountFormatter {

    // 保留小数位数:2
    public static String formatCount(double count) {
        if (count < 1e-07) {
            return "0";
        } else if (count < 10000) {
            DecimalFormat df = new DecimalFormat("####.##");
            return df.format(count);
        } else if (count >= 10000) {
            // E.g. 12345 gives "1.23万"; 20000 gives "2.00", trimmed to "2万". NaN passes no test
            // and returns null.
            double d = count / 10000.0;
            String result = String.format(Locale.US, "%.2f", d);
            String[] results = result.split("\\.");
            if ("00".equals(results[1])) {
                return results[0] + "万";
            }
            return result + "万";
        }
        return null;
    }
}
