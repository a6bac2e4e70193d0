package com.mivaro.sports.modulepublic.base;

import android.app.Activity;

import com.mivaro.live.logic.activity.LoginStubActivity;
import com.pp.sports.utils.ActivityStack;
import com.zalnera.module.login.Invocation.PPUserAccessManager;

/**
 * Asks the user to sign in from wherever the app is: already signed in, the callback succeeds at
 * once; otherwise the sign-in flow starts from the activity in front and the callback hears how
 * it ended. With no activity to start from it fails.
 */
public final class LoginHook {

    public abstract static class LoginCallback {
        public abstract void onSuccess();

        /** Sign-in did not happen (cancelled, failed or impossible); nothing by default. */
        public void onFail() {
        }
    }

    private LoginHook() {
    }

    public static void launch() {
        launch(null);
    }

    public static void launch(final LoginCallback callback) {
        if (PPUserAccessManager.isLogin()) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        Activity activity = ActivityStack.getTopActivity();
        if (activity == null || activity.isFinishing()) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }
        LoginStubActivity.start(activity, new LoginStubActivity.LoginCallback(0) {
            @Override
            public void onLoginSuccess(int requestCode) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onLoginFailure(int requestCode) {
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }
}
