package com.mivaro.sports.modulepublic.timing;

import android.app.Activity;

/** The host app's view of its run: who uses it and which activity is in front. */
public class SportsApp {

    private static final SportsApp INSTANCE = new SportsApp();

    /** The activity in front, kept by the activities themselves; null when none is. */
    public static Activity currentActivity;

    public static SportsApp getInstance() {
        return INSTANCE;
    }

    /**
     * The tester id that picks the server environment: "" (no tester id) selects the test
     * environment in LiveApiUrls.initEnvironment(), the only one this module has.
     */
    public String getUserId() {
        return "";
    }
}
