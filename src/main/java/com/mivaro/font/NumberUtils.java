/*
 * Small float helpers. ratio divides a by b as floats, then rounds through BigDecimal to two
 * decimal places; for example, ratio(1, 2) gives 0.5.
 */
package com.mivaro.font;

import java.math.BigDecimal;

public class NumberUtils {
    public static float max(float a, float b) {
        return a > b ? a : b;
    }

    public static boolean isAboveOne(float a) {
        return a > 1;
    }

    public static float ratio(int a, int b) {
        BigDecimal decimal = new BigDecimal((float) a / b);
        decimal = decimal.setScale(2, 0x00000004);
        return decimal.floatValue();
    }
}
