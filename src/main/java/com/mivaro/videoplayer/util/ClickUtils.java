package com.mivaro.videoplayer.util;

/** Fast-tap check, shared with com.pp.sports.utils.ClickUtils. */
public class ClickUtils {

    private ClickUtils() {
    }

    public static boolean isFastClick() {
        return com.pp.sports.utils.ClickUtils.isFastClick();
    }
}
