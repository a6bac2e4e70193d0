package com.mivaro.sports.modulepublic.utils;

import android.content.Context;

import com.mivaro.IntentRouter;

/**
 * Opens pages of the host app. Only the login page so far: it is the one named by
 * LoginActions.loginActivityClass (see IntentRouter.signInIntent).
 */
public class PageRouter {

    private PageRouter() {
    }

    /**
     * Opens the login page; nothing happens without a context (e.g. a detached fragment's
     * activity).
     */
    public static void startLogin(Context context) {
        if (context == null) {
            return;
        }
        IntentRouter.startSignIn(context);
    }
}
