package com.pp.sports.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.mivaro.baseui.activity.BaseApplication;

/**
 * Facts about the running app and device. The static helpers without a Context read the
 * application context through {@link #getContext()}.
 */
public class AppInfo {

    private AppInfo() {
    }

    /**
     * The application context: the application the framework is running now, otherwise
     * BaseApplication.appContext. Null only before any application exists. The first call also
     * starts ActivityStack's tracking of activities.
     */
    public static Context getContext() {
        ActivityStack.ensureRegistered();
        Context context = currentApplication();
        if (context == null) {
            context = BaseApplication.appContext;
        }
        return context;
    }

    static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /** The versionName of this package, "" when unknown. */
    public static String getVersionName() {
        Context context = getContext();
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The device id sent to the servers: the ANDROID_ID of this device, "" when unknown. */
    public static String getDeviceId() {
        Context context = getContext();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? "" : id;
    }

    /** True when a package with this name is installed. */
    public static boolean isPackageInstalled(String packageName) {
        Context context = getContext();
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True when the screen shows a navigation bar: the real display is taller or wider than the
     * area the app gets.
     */
    public static boolean hasNavigationBar(Context context) {
        if (context == null) {
            return false;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return false;
        }
        Display display = wm.getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        display.getRealMetrics(real);
        display.getMetrics(usable);
        return real.heightPixels > usable.heightPixels || real.widthPixels > usable.widthPixels;
    }

    /** The height of the navigation bar in pixels, 0 when the system reports none. */
    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
