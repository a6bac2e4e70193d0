package com.pp.sports.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/** Screen size and density of the application's display metrics. */
public class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return DensityUtils.metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return DensityUtils.metrics().heightPixels;
    }

    public static float getDensity() {
        return DensityUtils.metrics().density;
    }

    /** Dims the activity's window behind a popup: 1f is no dimming, 0f fully dark. */
    public static void setBackgroundAlpha(Activity activity, float alpha) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        if (alpha < 1f) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.setAttributes(lp);
    }
}
