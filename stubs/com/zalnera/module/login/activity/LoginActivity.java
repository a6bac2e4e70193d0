// Stand-in (stubs/) for the host app's sign-in screen, which cannot be had here: the screen that
// LoginActions.loginActivityClass names and IntentRouter.startSignIn* starts.
package com.zalnera.module.login.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.zalnera.module.login.Invocation.PPUserAccessManager;

/**
 * Signs nobody in by itself: it answers RESULT_OK once a user is signed in through the sign-in
 * stand-in (PPUserAccessManager), and RESULT_CANCELED (the default) when it is left without one.
 */
public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Sign in");
        setContentView(text);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (PPUserAccessManager.isLogin()) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
