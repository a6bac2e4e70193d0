package com.mivaro.sports.module_live_services.service.actions;

import android.support.v7.app.AppCompatActivity;

/**
 * The VIP purchase pages.
 */
public interface AuthActions {

    /** Opens the VIP page, or the pay page of the package pageName. */
    void login(AppCompatActivity context, String pageName, AuthCallback callback);

    void logout(AppCompatActivity context, String pageName, AuthCallback callback);

    /** The caller's handle for the purchase; the pages report their outcome themselves. */
    interface AuthCallback {
    }
}
