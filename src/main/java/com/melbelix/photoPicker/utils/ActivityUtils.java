package com.melbelix.photoPicker.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Whether a context can still show things: false for null and for an activity (also one wrapped
 * in a ContextWrapper) that is finishing or destroyed; other contexts count as alive.
 */
public class ActivityUtils {

    private ActivityUtils() {
    }

    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }
        Context c = context;
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == null || base == c) {
                break;
            }
            c = base;
        }
        if (c instanceof Activity) {
            Activity activity = (Activity) c;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    public static boolean isActivityAlive(Context context) {
        return isContextAlive(context);
    }

    public static boolean isActivityAvailable(Context context) {
        return isContextAlive(context);
    }

    public static boolean isActivityValid(Context context) {
        return isContextAlive(context);
    }

    public static boolean isAlive(Context context) {
        return isContextAlive(context);
    }

    public static boolean isContextValid(Context context) {
        return isContextAlive(context);
    }

    public static boolean isValidContext(Context context) {
        return isContextAlive(context);
    }

    /** True while Glide may still load images into views of this context. */
    public static boolean canLoadImage(Context context) {
        return isContextAlive(context);
    }
}
