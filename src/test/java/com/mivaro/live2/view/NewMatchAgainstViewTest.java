/*
 * Two tests of NewMatchAgainstView. The first feeds support data for match "m5" and taps the home
 * praise button. It then polls until the view's static praise state for that match reads "0", and
 * checks that the recorded support request carried the match id and teamFlag=0. The second clears
 * the signed-in user, shows the login prompt and taps it through Screen, expecting the next
 * started activity to be LoginStubActivity.
 */
package com.mivaro.live2.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.mivaro.Screen;
import com.mivaro.StandInServer;
import com.mivaro.live.R;
import com.mivaro.live.entity.livedetial.MatchSupportData;
import com.mivaro.live.logic.activity.LoginStubActivity;
import com.zalnera.androidphone.sport.common.database.DatabaseHelper;
import com.zalnera.module.login.Invocation.PPUserAccessManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The match view's taps: the home side's praise button votes for it and the vote is remembered for the match; the login prompt signs in. */
@RunWith(RobolectricTestRunner.class)
public class NewMatchAgainstViewTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Before
    public void start() throws Exception {
        // Nulling the static "instance" field by reflection makes the next access build a fresh
        // DatabaseHelper for this test, rather than reuse one kept from an earlier test. Any vote
        // state it holds then starts empty.
        Field f = DatabaseHelper.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void homeVoteSentAndRemembered() throws Exception {
        server.answer("sportlive-sit.example/sportlive-web/support/supportTeam.do", "{\"retCode\":\"0\"}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewMatchAgainstView view = new NewMatchAgainstView(activity);
        // showFlag "1" with counts on both sides is the input for which the next assertion expects
        // the home praise button to be visible.
        view.setMatchSupportView(new Gson().fromJson("{\"matchId\":\"m5\",\"showFlag\":\"1\","
                + "\"home\":{\"supportNum\":\"3\",\"supportShowNum\":\"3\"},\"guest\":{\"supportNum\":\"4\",\"supportShowNum\":\"4\"}}",
                MatchSupportData.class));
        View home = view.findViewById(R.id.home_team_praise_vi);
        assertEquals(View.VISIBLE, home.getVisibility());

        Screen.forgetTaps(); // earlier tests' taps
        home.performClick();
        // Polls up to 300 times with a 10 ms sleep, about 3 seconds, until the request's answer
        // has been handled. "0" is the state expected for a home vote, matching teamFlag=0 in the
        // request.
        for (int i = 0; i < 300 && !"0".equals(NewMatchAgainstView.getPraiseState("m5")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("0", NewMatchAgainstView.getPraiseState("m5"));
        // "/support/" matches the supportTeam.do path answered above, and only the first recorded
        // request is inspected.
        String uri = server.received("/support/").get(0).uri;
        assertTrue(uri, uri.contains("matchId=m5") && uri.contains("teamFlag=0"));
    }

    /** Signed out, the shown login prompt, tapped, starts the login. */
    @Test
    public void loginPromptStartsTheLogin() {
        PPUserAccessManager.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewMatchAgainstView view = new NewMatchAgainstView(activity);
        // Setting the view as content puts it inside the decor view that Screen.tap is given to
        // locate the login row.
        activity.setContentView(view);
        view.setLoginVisible(true, 1);
        Screen.tap(activity.getWindow().getDecorView(), view.findViewById(R.id.ll_login));
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Comparing a possibly null class name makes a missing start fail the assertion with null
        // instead of throwing a NullPointerException.
        assertEquals(LoginStubActivity.class.getName(), started == null ? null : started.getComponent().getClassName());
    }
}
