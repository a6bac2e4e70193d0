package com.pp.sports.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp and sp to pixels with the display metrics of the application (the system's when no
 * application runs). Results are rounded to the nearest pixel.
 */
public class DensityUtils {

    private DensityUtils() {
    }

    static DisplayMetrics metrics() {
        Context context = AppInfo.getContext();
        return context != null ? context.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
    }

    public static int dip2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dip2px(dp);
    }

    public static int dpToPx(float dp) {
        return dip2px(dp);
    }

    public static int dipToPx(float dp) {
        return dip2px(dp);
    }

    public static int dp(float dp) {
        return dip2px(dp);
    }

    public static int toPx(float dp) {
        return dip2px(dp);
    }

    public static int sp2px(float sp) {
        return (int) (sp * metrics().scaledDensity + 0.5f);
    }

    public static int spToPx(float sp) {
        return sp2px(sp);
    }
}
