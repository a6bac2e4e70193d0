/*
 * Lets callers run code after the user logs in. start() either calls onLoginSuccess right away
 * when a user is already logged in, or stores the callback and launches this activity. This
 * activity opens sign-in for a result, then finishes and reports success or failure. Only one
 * callback is held at a time, in a static field.
 */
package com.mivaro.live.logic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.IntentRouter;
import com.mivaro.sports.modulepublic.base.BaseActivity;

/**
 * 启动登录的 Activity，用完即 finish 掉
 */
public class LoginStubActivity extends BaseActivity {

    /**
     * The request code used for sign-in. onActivityResult reacts only when this code comes back.
     */
    private static final int REQUEST_CODE_LOGIN = 100;

    public static abstract class LoginCallback {
        /**
         * Passed back unchanged to both callback methods, so one callback class can tell its
         * callers apart.
         */
        int requestCode;
        public LoginCallback(int requestCode) {
            this.requestCode = requestCode;
        }
        public abstract void onLoginSuccess(int requestCode);

        public abstract void onLoginFailure(int requestCode);
    }

    /**
     * A single static slot. A second start() before the first finishes overwrites the earlier
     * callback.
     */
    private static LoginCallback pendingCallback;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!PPUserAccessManager.isLogin()) {
            IntentRouter.startSignInForResult(this, REQUEST_CODE_LOGIN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // finish() only schedules closing, so the callbacks below still run in this call.
        finish();   // 结束本 Activity
        switch (requestCode) {
            case REQUEST_CODE_LOGIN:
                // RESULT_OK counts as success. Any other result code, including a cancel, is
                // reported as failure.
                if (resultCode == RESULT_OK) {
                    if (null != pendingCallback) {
                        pendingCallback.onLoginSuccess(pendingCallback.requestCode);
                    }
                } else {
                    if (null != pendingCallback) {
                        pendingCallback.onLoginFailure(pendingCallback.requestCode);
                    }
                }
                break;
        }
        // Cleared after every result, so a callback is used at most once.
        pendingCallback = null;
    }

    public static void start(Context context, LoginCallback callback) {
        if (PPUserAccessManager.isLogin()) {
            if (null != callback) {
                callback.onLoginSuccess(callback.requestCode);
            }
        } else {
            pendingCallback = callback;
            Intent intent = new Intent(context, LoginStubActivity.class);
            context.startActivity(intent);
        }
    }
}
