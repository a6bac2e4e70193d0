package com.pp.sports.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities alive now, oldest first, kept from the application's lifecycle callbacks. The
 * callbacks are registered on first use of this class or of AppInfo.getContext (which the other
 * helpers call), and when a module screen (BaseActivity) is created; activities already running
 * then join when they resume.
 */
public class ActivityStack {

    private static final List<Activity> STACK = new ArrayList<>();
    private static Application registeredOn;

    private ActivityStack() {
    }

    public static synchronized void ensureRegistered() {
        Application app = AppInfo.currentApplication();
        if (app == null || app == registeredOn) {
            return;
        }
        registeredOn = app;
        STACK.clear();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                push(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                push(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                push(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (ActivityStack.class) {
                    STACK.remove(activity);
                }
            }
        });
    }

    private static synchronized void push(Activity activity) {
        if (!STACK.contains(activity)) {
            STACK.add(activity);
        }
    }

    /** The newest live activity, or null. */
    public static synchronized Activity getTopActivity() {
        ensureRegistered();
        for (int i = STACK.size() - 1; i >= 0; i--) {
            Activity activity = STACK.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /** The newest live activity of exactly this class, or null. */
    public static synchronized Activity getActivityByClass(Class<? extends Activity> clazz) {
        ensureRegistered();
        for (int i = STACK.size() - 1; i >= 0; i--) {
            Activity activity = STACK.get(i);
            if (activity.getClass() == clazz && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Finishes every activity above the root one (the first still alive), newest first, so the
     * screens opened over the main screen close together and the main screen stays.
     */
    public static synchronized void finishTopActivityGroup() {
        ensureRegistered();
        int root = 0;
        while (root < STACK.size() && STACK.get(root).isFinishing()) {
            root++;
        }
        for (int i = STACK.size() - 1; i > root; i--) {
            Activity activity = STACK.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
