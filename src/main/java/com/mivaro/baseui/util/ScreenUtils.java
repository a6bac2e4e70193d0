package com.mivaro.baseui.util;

import com.pp.sports.utils.DensityUtils;

/** dp to pixels, as DensityUtils. */
public class ScreenUtils {

    private ScreenUtils() {
    }

    public static int dip2px(float dp) {
        return DensityUtils.dip2px(dp);
    }
}
