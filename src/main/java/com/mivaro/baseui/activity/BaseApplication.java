package com.mivaro.baseui.activity;

import android.app.Application;
import android.content.Context;

/**
 * The base of the host's Application. appContext holds the application context: set when an
 * application of this class is created, or on first use of this class from the application
 * running then.
 */
public class BaseApplication extends Application {

    public static Context appContext = runningApplication();

    private static Context runningApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}
