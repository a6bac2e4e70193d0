/*
 * Robolectric tests for the sign-in stub, the result stub and the router's sign-in entry point.
 * Each stub is started from a plain caller activity, and the intent the caller records is replayed
 * to build the stub. The test then checks the intent the stub starts for a result, and feeds a
 * result back through the shadow. That result must reach the callback and finish the stub.
 * Callbacks write a word plus their request code into one shared log, so one string assertion
 * checks both which callback ran and with which code.
 */
package com.mivaro.live.logic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mivaro.sports.modulepublic.config.LoginActions;
import com.zalnera.module.login.Invocation.PPUserAccessManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The intent router's sign-in part: the invisible login and result screens report the result of the screen they open. */
@RunWith(RobolectricTestRunner.class)
public class StubActivitiesTest {

    /**
     * Holds the callback log; JUnit creates a new test object for each method, so every test
     * starts with an empty log.
     */
    private final StringBuilder calls = new StringBuilder();

    @After
    public void tearDown() {
        PPUserAccessManager.clear();
    }

    @Test
    public void loginStubOpensSignInAndReportsItsResult() {
        Activity caller = Robolectric.buildActivity(Activity.class).get();
        PPUserAccessManager.clear();
        LoginStubActivity.start(caller, new LoginStubActivity.LoginCallback(7) {
            @Override
            public void onLoginSuccess(int requestCode) {
                calls.append("ok").append(requestCode);
            }

            @Override
            public void onLoginFailure(int requestCode) {
                calls.append("fail").append(requestCode);
            }
        });
        // Robolectric does not launch the stub on start; it only records the intent on the
        // caller's shadow, which is replayed here so the stub gets its extras.
        Intent stub = shadowOf(caller).getNextStartedActivity();
        LoginStubActivity activity = Robolectric.buildActivity(LoginStubActivity.class, stub).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // The stub must have started the sign-in screen for a result by the end of setup().
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        assertEquals(LoginActions.loginActivityClass, login.intent.getComponent().getClassName());
        // RESULT_OK with no data must reach onLoginSuccess with the 7 given to the callback's
        // constructor, giving "ok7".
        shadow.receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals("ok7", calls.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signInForStatusFromAnAppContextStartsLoginInANewTask() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // An Application context has no task of its own, so an activity started from it needs the
        // FLAG_ACTIVITY_NEW_TASK checked below.
        com.mivaro.IntentRouter.startSignInForResult(app, 10010);
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActions.loginActivityClass, login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("need_sign_status", false));
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void resultStubOpensNamedTargetAndReportsFailureOnCancel() {
        Activity caller = Robolectric.buildActivity(Activity.class).get();
        Bundle extras = new Bundle();
        extras.putString("id", "9");
        // The target is named only by a class-name string, and the "id" extra from this bundle
        // must appear on the target's intent.
        CallBackStubActivity.start(caller, "com.example.FollowActivity", extras, new CallBackStubActivity.ResultCallback(3) {
            @Override
            public void onSuccess(int requestCode) {
                calls.append("ok").append(requestCode);
            }

            @Override
            public void onFailure(int requestCode) {
                calls.append("fail").append(requestCode);
            }
        });
        Intent stub = shadowOf(caller).getNextStartedActivity();
        CallBackStubActivity activity = Robolectric.buildActivity(CallBackStubActivity.class, stub).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult target = shadow.getNextStartedActivityForResult();
        assertEquals("com.example.FollowActivity", target.intent.getComponent().getClassName());
        assertEquals("9", target.intent.getStringExtra("id"));
        // RESULT_CANCELED must reach onFailure with request code 3, giving "fail3", and the stub
        // still finishes.
        shadow.receiveResult(target.intent, Activity.RESULT_CANCELED, null);
        assertEquals("fail3", calls.toString());
        assertTrue(activity.isFinishing());
    }
}
