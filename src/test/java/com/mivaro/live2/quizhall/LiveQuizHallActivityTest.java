/*
 * Answers the four guess addresses in advance, then builds LiveQuizHallActivity and follows one
 * bet from the loaded list, through the betting pop, to the submit request. Each step waits with
 * until, because the loads and the submit reach the screen later than the calls that start them.
 * The user is signed in before each test and cleared after it, since PPUserAccessManager keeps the
 * sign-in in static state. submitted is the wait condition, and the bet is read only after it
 * holds.
 */
package com.mivaro.live2.quizhall;

import static com.mivaro.StandInServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mivaro.StandInServer;
import com.mivaro.live.R;
import com.mivaro.stubserver.StubServer;
import com.zalnera.module.login.Invocation.PPUserAccessManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The quiz hall: the hall's guesses load into the list, a signed-in user picks a choice, the
 * betting pop opens with the match's stakes and the bet goes to the submit address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveQuizHallActivityTest {
    /**
     * This is the common prefix of the guess service addresses; each answer below appends its own
     * path.
     */
    private static final String GUESS = "guess-sit.example/guess-web/";

    @Rule
    public StandInServer server = new StandInServer();

    @Before
    public void start() throws Exception {
        PPUserAccessManager.login("u1", "t1", new ArrayList<>());
    }

    @After
    public void stop() {
        PPUserAccessManager.clear();
    }

    /**
     * Returns true once any request to the submit path has been received, whatever other requests
     * came before or after it.
     */
    private boolean submitted() {
        for (StubServer.Received r : server.received()) {
            if (r.uri.contains("/goldGuess/submit.do")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void choiceOfTheHallIsBetWithTheMatchStake() throws Exception {
        // One guess with two open choices: c1 at odds 1.5 and c2 at odds 2.5. The hall row should
        // therefore hold two choice views.
        server.answer(GUESS + "goldGuess/hallIndex.do", "{\"retCode\":\"0\",\"data\":{\"guessList\":[{\"matchInfo\":{\"matchId\":7,"
                + "\"status\":\"1\"},\"question\":{\"gid\":\"g1\",\"title\":\"胜负\",\"status\":\"1\",\"line\":\"0\","
                + "\"choiceList\":[{\"cid\":\"c1\",\"gid\":\"g1\",\"text\":\"主胜\",\"odds\":\"1.5\",\"joinRate\":\"60\","
                + "\"choiceStatus\":\"1\"},{\"cid\":\"c2\",\"gid\":\"g1\",\"text\":\"客胜\",\"odds\":\"2.5\","
                + "\"joinRate\":\"40\",\"choiceStatus\":\"1\"}]}}]}}");
        // The stake options start at 20, the stake the pop picks first, as the bet body later
        // confirms.
        server.answer(GUESS + "goldGuess/chipInConfig.do", "{\"retCode\":\"0\",\"data\":{\"goldLimit\":\"1000\","
                + "\"goldOptionList\":[\"20\",\"50\",\"100\",\"200\",\"500\",\"1000\"]}}");
        // The user's gold count, 300, is what number_coin must show once the pop has loaded it.
        server.answer(GUESS + "gold/userCount.do", "{\"retCode\":\"0\",\"data\":{\"goldCount\":300}}");
        // A retCode 0 answer to the submit; the test ends by waiting for the pop to close after
        // it.
        server.answer(GUESS + "goldGuess/submit.do", "{\"retCode\":\"0\",\"data\":{\"realGold\":\"20\",\"chipInGold\":\"20\"}}");

        LiveQuizHallActivity activity = Robolectric.buildActivity(LiveQuizHallActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.general_rv);
        // the row is laid out on screen, under the title bar
        until(() -> list.getAdapter() != null && list.getChildCount() == 1);
        ViewGroup choices = (ViewGroup) list.getChildAt(0).findViewById(R.id.quiz_hall_choice_container);
        assertEquals(2, choices.getChildCount());

        // Index 1 is the second choice, c2 at odds 2.5, which the body check expects as the chosen
        // cid.
        choices.getChildAt(1).performClick();
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = pop.getContentView();
        // the first stake of the match's settings is picked: 20 gold at 2.5 wins 50
        until(() -> "300".contentEquals(((android.widget.TextView) content.findViewById(R.id.number_coin)).getText()));
        assertEquals("50", ((android.widget.TextView) content.findViewById(R.id.number_result)).getText().toString());

        content.findViewById(R.id.guess).performClick();
        until(this::submitted);
        // The loop keeps the last matching request, so if the submit were sent more than once, the
        // latest one is checked.
        StubServer.Received bet = null;
        for (StubServer.Received r : server.received()) {
            if (r.uri.contains("/goldGuess/submit.do")) {
                bet = r;
            }
        }
        assertNotNull(bet);
        // Token and username come from the sign-in in @Before and travel in the URI, while choice,
        // stake and match go in the body.
        assertTrue(bet.uri, bet.uri.contains("token=t1") && bet.uri.contains("username=u1"));
        // matchId is the number 7 in the hall answer, but the body must carry it as the string
        // "7".
        assertTrue(bet.body, bet.body.contains("\"cid\":\"c2\"") && bet.body.contains("\"goldNum\":\"20\"")
                && bet.body.contains("\"matchId\":\"7\""));
        // After a successful submit the pop must close as well.
        until(() -> !pop.isShowing());
    }
}
