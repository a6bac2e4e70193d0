/*
 * Guesses whether the soft keyboard is showing by comparing the longer side of the activity
 * window's visible display frame with the longer screen side minus the status bar height. The
 * screen and status bar sizes are read once, when the class loads. A lazily created singleton
 * exposes this check and a navigation bar query that is delegated to AppInfo.
 */
package com.mivaro.live2.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.pp.sports.utils.AppInfo;
import com.pp.sports.utils.ScreenUtils;
import com.pp.sports.utils.StatusBarUtils;

/**
 * 判断软键盘是否显示
 *
 */
public class KeyboardVisibilityHelper {

    private static KeyboardVisibilityHelper instance;

    private static int statusBarHeight = StatusBarUtils.getStatusBarHeight();

    /**
     * The longer side is used so the same threshold applies in portrait and landscape.
     */
    private static int screenMaxSize = Math.max(ScreenUtils.getScreenHeight(), ScreenUtils.getScreenWidth());

    private KeyboardVisibilityHelper() {
    }

    public static KeyboardVisibilityHelper getInstance() {
        if (instance == null) {
            synchronized (KeyboardVisibilityHelper.class) {
                if (instance == null) {
                    instance = new KeyboardVisibilityHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 获取当前窗口可见区域的较长边
     */
    public int getVisibleFrameSize(Activity activity) {
        Rect rect = new Rect();

        try {
            if (activity == null || activity.getWindow() == null) {
                return 0;
            }

            View rootView = activity.getWindow().getDecorView();
            rootView.getWindowVisibleDisplayFrame(rect);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        return Math.max(rect.height(), rect.width());
    }

    public boolean isKeyboardShown(Activity activity) {
        if (activity == null) {
            return false;
        }

        // Example: with a screen of 2340 and a status bar of 80, the threshold is 2260. A visible
        // frame whose longer side is 1400 means the keyboard is reported as shown.
        return (getVisibleFrameSize(activity) < (screenMaxSize - statusBarHeight));
    }

    /**
     * True when the activity's screen shows a navigation bar.
     */
    public boolean isNavigationBarShown(Activity activity) {
        return activity != null && AppInfo.hasNavigationBar(activity);
    }


}
