package com.mivaro.sports.modulepublic.config;

/**
 * The login screen of the host app. IntentRouter builds its login intent from this class name
 * on every call; the host sets it when its login screen differs.
 */
public class LoginActions {

    public static String loginActivityClass = "com.zalnera.module.login.activity.LoginActivity";

    private LoginActions() {
    }
}
