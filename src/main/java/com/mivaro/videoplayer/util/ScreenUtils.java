package com.mivaro.videoplayer.util;

import com.pp.sports.utils.DensityUtils;

/** Screen size and dp conversions of the application's display. */
public class ScreenUtils {

    private ScreenUtils() {
    }

    public static int dp2px(float dp) {
        return DensityUtils.dip2px(dp);
    }

    /** Pixels to dp, rounded. */
    public static int px2dp(float px) {
        float density = com.pp.sports.utils.ScreenUtils.getDensity();
        return (int) (px / density + 0.5f);
    }

    public static int getScreenWidth() {
        return com.pp.sports.utils.ScreenUtils.getScreenWidth();
    }

    public static int getScreenHeight() {
        return com.pp.sports.utils.ScreenUtils.getScreenHeight();
    }
}
