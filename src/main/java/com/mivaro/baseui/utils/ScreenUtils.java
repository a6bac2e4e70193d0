package com.mivaro.baseui.utils;

import android.content.Context;

import com.pp.sports.utils.DensityUtils;
import com.pp.sports.utils.StatusBarUtils;

/** dp to pixels and the status bar height, as DensityUtils and StatusBarUtils. */
public class ScreenUtils {

    private ScreenUtils() {
    }

    public static int dip2px(float dp) {
        return DensityUtils.dip2px(dp);
    }

    public static int dp2px(float dp) {
        return DensityUtils.dip2px(dp);
    }

    /** The status bar height in pixels of the context's resources, 0 when unknown. */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return StatusBarUtils.getStatusBarHeight();
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
